package com.obdarex.spoonjoy.app.activities;

import android.database.Cursor;

import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Profile sync after sign-in: DataSyncTask → sync-user-data (syncType 1) → SpoonJoyBase rows → UserDetailObject. */
public class ProfileSyncTest extends SignInBase {

    private static String row(MainActivity main, int id) {
        try (Cursor c = main.getContentResolver().query(SpoonJoyContentProvider.spoonJoyBaseUri,
                new String[]{"value"}, "id=?", new String[]{String.valueOf(id)}, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void signedInProfileIsStoredAndRestored() {
        MainActivity main = signInByEmail("ravi@mail.example", "ravi123");
        await(() -> "Ravi".equals(row(main, 4)));
        assertEquals("Kumar", row(main, 5));
        assertEquals("ravi@mail.example", row(main, 6));
        assertEquals("false", row(main, 25));

        UserDetailObject._instance = null;
        UserDetailObject user = UserDetailObject.getInstance(main);
        assertEquals("Ravi Kumar", user.getUserName());
        assertEquals("ravi@mail.example", user.getEmail());
        assertEquals(0, user.getBalance());
        assertFalse(user.isMobileNoVerified());
        assertEquals("2", user.getUserId());
    }
}
