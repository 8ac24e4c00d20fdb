/*
 * Keeps one process-wide copy of the signed-in user's profile, session token, cart JSON and
 * balance. These are stored as numbered key-value rows in the app's content provider, while the
 * user id is kept in shared preferences instead. getInstance creates the object on first use and
 * fills it through restore, which reads the rows in ascending id order; every later call only
 * swaps in the new Context. Public setters update a field and write its row at once through
 * saveItemSync, which also sets row 19 to "1" as a modification flag, while save rewrites the rows
 * in one pass. clear and clearUserDetails blank the session and the profile and reset related
 * stores.
 */
package com.obdarex.spoonjoy.app.objects;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;
import com.obdarex.spoonjoy.app.utils.AppDataStore;
import com.obdarex.spoonjoy.app.utils.CartManager;
import com.helpshift.Helpshift;

/**
 * Object and helper to manage user details (name, email, mobile etc).
 * Values are stored in the content provider, the user id in shared preferences.
 */
public class UserDetailObject {

    /**
     * Key of the user id inside the "spoonjoy-prefs" shared preferences file; the user id is never
     * written to the content provider rows.
     */
    private static final String SP_USER_ID = "sj-sp-user-id";

    /**
     * Row 1; a null or empty token means logged out, as isUserLoggedIn checks.
     */
    private String token;
    /**
     * Row 2; setAppVersion writes it, but it is not in the restore query, so it starts as null
     * after a fresh getInstance.
     */
    private String appVersion;
    private String gcmCode;
    private String userId;

    // Flag is there changes from server is pending to be updated
    private boolean syncPendingFromServer = false;

    // USER PROFILE
    private String firstName;
    private String lastName;
    private String userName;
    private String email;
    private String phone;
    /**
     * Rows 8 and 9 hold these as text; restore turns unparseable text into 0.
     */
    private float latitude;
    private float longitude;
    private String company;
    private String city;
    private String area;
    private String landmark;
    private String address;
    /**
     * Row 24; restore reads it only if the cursor still has a row after the location area.
     */
    private String homeAddress;
    private String floor;
    private String imageUrl;
    /**
     * Row 25, stored as the text "true" or "false".
     */
    private boolean mobileNoVerified;

    // Instance of current object
    public static UserDetailObject _instance;

    // User cart items list json
    private String cartJson;

    // User balance amount
    private int balance;
    private String locationArea;
    /**
     * Row 20; restore reads it, but no method here writes it.
     */
    private String tempPin;

    /**
     * Replaced on every getInstance call, so content resolver and preferences access use the most
     * recent caller's Context.
     */
    private Context context;

    /**
     * Private constructor avoid multiple instances of this class
     */
    private UserDetailObject() {
    }

    /**
     * Get Instance of current object
     */
    public static UserDetailObject getInstance(Context context) {
        // Only the first call builds the object and loads it from storage; later calls skip
        // restore, so rows changed elsewhere are not reread.
        if (_instance == null) {
            _instance = new UserDetailObject();
            _instance.context = context;
            _instance.restore();
        } else {
            _instance.context = context;
        }
        return _instance;
    }

    /**
     * Restores all values from DB
     */
    public void restore() {
        // Every field is read from column 1 ("value"); id and synced are fetched but not used.
        String[] projection = new String[]{"id", "value", "synced"};

        // The 21 listed ids are read back by position, so the "id ASC" order matters: row 1 goes
        // to token, row 3 to gcmCode, and so on up to row 25 for mobileNoVerified. Adding an id
        // means inserting a read at the matching place below.
        Cursor cursor = context.getContentResolver().query(SpoonJoyContentProvider.spoonJoyBaseUri, projection,
                "id in (1, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 20, 21, 23, 24, 25)", null, "id ASC");

        // Unless all 21 rows exist, the fields keep their current values (null on first use), and
        // userId is not loaded from preferences either.
        if (cursor.getCount() < 21) {
            cursor.close();
            return;
        }// End if

        cursor.moveToFirst();

        token = cursor.getString(1);

        cursor.moveToNext();
        gcmCode = cursor.getString(1);

        cursor.moveToNext();
        firstName = cursor.getString(1);

        cursor.moveToNext();
        lastName = cursor.getString(1);

        String formattedUserName;
        try {
            // Capitalises the first letter and lowercases the rest of each name, e.g. "jOHN" and
            // "doe" give "John Doe"; an empty or null name throws and falls back to plain
            // concatenation.
            formattedUserName = firstName.substring(0, 1).toUpperCase() + firstName.substring(1).toLowerCase() + " " + lastName.substring(0, 1).toUpperCase() + lastName.substring(1).toLowerCase();
        } catch (Exception e) {
            formattedUserName = firstName + " " + lastName;
        }
        this.userName = formattedUserName;

        cursor.moveToNext();
        email = cursor.getString(1);

        cursor.moveToNext();
        phone = cursor.getString(1);

        cursor.moveToNext();
        try {
            // parseFloat("12.97") gives 12.97f; text that is not a number gives 0 instead.
            latitude = Float.parseFloat(cursor.getString(1));
        } catch (NumberFormatException e) {
            latitude = 0;
        }
        cursor.moveToNext();
        try {

            longitude = Float.parseFloat(cursor.getString(1));
        } catch (NumberFormatException e) {
            longitude = 0;
        }

        cursor.moveToNext();
        company = cursor.getString(1);

        cursor.moveToNext();
        city = cursor.getString(1);

        cursor.moveToNext();
        area = cursor.getString(1);

        cursor.moveToNext();
        landmark = cursor.getString(1);

        cursor.moveToNext();
        address = cursor.getString(1);

        cursor.moveToNext();
        floor = cursor.getString(1);

        try {
            cursor.moveToNext();
            // Stored as text and rounded, e.g. "149.5" becomes 150; on unparseable text balance
            // keeps its previous value.
            balance = Math.round(Float.valueOf(cursor.getString(1)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        cursor.moveToNext();
        imageUrl = cursor.getString(1);

        cursor.moveToNext();
        tempPin = cursor.getString(1);

        cursor.moveToNext();
        cartJson = cursor.getString(1);

        cursor.moveToNext();
        locationArea = cursor.getString(1);

        // These moves are checked, so a shorter cursor leaves the last two fields unchanged.
        if (cursor.moveToNext()) {
            homeAddress = cursor.getString(1);
        }

        if (cursor.moveToNext()) {
            // Boolean.valueOf is true only for "true" in any letter case; any other text,
            // including null, gives false.
            mobileNoVerified = Boolean.valueOf(cursor.getString(1));
        }

        cursor.close();

        // The user id comes from shared preferences, not from the queried rows.
        userId = getUserIdSP();
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    /**
     * Public setters follow this pattern: update the field, then write its row with saveItemSync
     * so that row 19 is flagged too.
     */
    public void setToken(String token) {
        this.token = token;
        this.saveItemSync(1, token);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        saveUserIdSP(userId);
    }

    /**
     * Get whether user has logged in or not
     */
    public boolean isUserLoggedIn() {
        // True only for a non-null, non-empty token; clear sets it to "" to log out.
        return !(this.token == null || this.token.length() == 0);
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        this.saveItemSync(2, appVersion);
    }

    public String getGcmCode() {
        return gcmCode;
    }

    public void setGcmCode(String gcmCode) {
        this.gcmCode = gcmCode;
        this.saveItemSync(3, gcmCode);
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
        this.saveItemSync(4, firstName);
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
        this.saveItemSync(5, lastName);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        this.saveItemSync(6, email);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        this.saveItemSync(7, phone);
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
        this.saveItemSync(8, String.valueOf(latitude));
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
        this.saveItemSync(9, String.valueOf(longitude));
    }

    /**
     * Private accessors: outside this class, the company, city, area, landmark and floor values
     * can be neither read nor written.
     */
    private String getCompany() {
        return company;
    }

    private void setCompany(String company) {
        this.company = company;
        this.saveItemSync(10, company);
    }

    private String getCity() {
        return city;
    }

    private void setCity(String city) {
        this.city = city;
        this.saveItemSync(11, city);
    }

    private String getArea() {
        return area;
    }

    private void setArea(String area) {
        this.area = area;
        this.saveItemSync(12, area);
    }

    private String getLandmark() {
        return landmark;
    }

    private void setLandmark(String landmark) {
        this.landmark = landmark;
        this.saveItemSync(13, landmark);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
        this.saveItemSync(14, address);
    }

    private String getFloor() {
        return floor;
    }

    private void setFloor(String floor) {
        this.floor = floor;
        this.saveItemSync(15, floor);
    }

    public int getBalance() {
        return balance;
    }

    /**
     * Stored as the integer's text, which restore rounds back to the same value.
     */
    public void setBalance(int balance) {
        this.balance = balance;
        this.saveItemSync(16, String.valueOf(balance));
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        this.saveItemSync(17, imageUrl);
    }

    public boolean isMobileNoVerified() {
        return mobileNoVerified;
    }

    public void setMobileNoVerified(boolean mobileNoVerified) {
        this.mobileNoVerified = mobileNoVerified;
        this.saveItemSync(25, String.valueOf(mobileNoVerified));
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
        this.saveItemSync(24, homeAddress);
    }

    /**
     * Save all data to the database, and the user id to SharedPreferences
     */
    public void save() {
        // Writes through saveItem, which does not touch row 19, so the flag is set once after all
        // rows; rows 2, 18 and 20 are not part of this pass.
        saveItem(1, this.getToken());
        saveItem(3, this.getGcmCode());
        saveItem(4, this.getFirstName());
        saveItem(5, this.getLastName());
        saveItem(6, this.getEmail());
        saveItem(7, this.getPhone());
        saveItem(8, String.valueOf(this.getLatitude()));
        saveItem(9, String.valueOf(this.getLongitude()));
        saveItem(10, this.getCompany());
        saveItem(11, this.getCity());
        saveItem(12, this.getArea());
        saveItem(13, this.getLandmark());
        saveItem(14, this.getAddress());
        saveItem(15, this.getFloor());
        saveItem(16, String.valueOf(this.getBalance()));
        saveItem(17, this.getImageUrl());
        // The cart JSON string is stored unchanged in row 21.
        saveItem(21, this.getCart());
        saveItem(24, this.getHomeAddress());
        saveItem(23, this.getLocationArea());
        saveItem(25, String.valueOf(this.isMobileNoVerified()));

        // Save modification flag
        saveItem(19, "1");

        // The user id goes to shared preferences last, after the provider rows.
        saveUserIdSP(this.getUserId());
    }

    /**
     * Saves the items in database
     */
    void saveItem(int key, String value) {
        // One row per key: id selects the row and value holds the text; the sql_insert_or_replace
        // entry is passed to the provider along with them.
        ContentValues values = new ContentValues();
        values.put("value", value);
        values.put("id", key);
        values.put("sql_insert_or_replace", true);
        context.getContentResolver().insert(SpoonJoyContentProvider.spoonJoyBaseUri, values);
    }

    /**
     * Saves the items in database and sets the modification flag
     */
    void saveItemSync(int key, String value) {
        // Same row write as saveItem, followed by a second insert that sets row 19 to "1".
        ContentValues values = new ContentValues();
        values.put("id", key);
        values.put("value", value);
        values.put("sql_insert_or_replace", true);
        context.getContentResolver().insert(SpoonJoyContentProvider.spoonJoyBaseUri, values);

        // Sync
        ContentValues syncValues = new ContentValues();
        syncValues.put("id", "19");
        syncValues.put("value", "1");
        syncValues.put("sql_insert_or_replace", true);
        context.getContentResolver().insert(SpoonJoyContentProvider.spoonJoyBaseUri, syncValues);
    }

    /**
     * Get cart json string
     */
    public String getCart() {
        return cartJson;
    }

    public void setCart(String cartJson) {
        this.cartJson = cartJson;
        this.saveItemSync(21, cartJson);
    }

    public String getLocationArea() {
        return locationArea;
    }

    public void setLocationArea(String locationArea) {
        this.locationArea = locationArea;
        this.saveItemSync(23, locationArea);
    }

    public boolean isSyncPendingFromServer() {
        return syncPendingFromServer;
    }

    public void setSyncPendingFromServer(boolean syncPendingFromServer) {
        this.syncPendingFromServer = syncPendingFromServer;
        // Row 18 stores the flag as "1" or "0"; restore does not read row 18, so after a new
        // getInstance the field is false.
        this.saveItemSync(18, (syncPendingFromServer) ? "1" : "0");
    }

    /**
     * Clear the token and flag a pending sync from server
     */
    public void clear() {
        // Emptying the token makes isUserLoggedIn false; the profile fields stay until
        // clearUserDetails.
        setToken("");
        setSyncPendingFromServer(true);
    }

    public void clearUserDetails() {
        // Each call goes through a sync setter, so every blanked row also rewrites row 19; the
        // token is left as it is.
        setAddress("");
        setHomeAddress("");
        setBalance(0);
        setPhone("");
        setCity("");
        setEmail("");
        setFirstName("");
        setLastName("");
        setMobileNoVerified(false);

        // Also resets the cart manager and the stored areas before dropping the user id and
        // logging out of Helpshift.
        CartManager.getInstance(context).clear();
        AppDataStore.clearAreas(context);

        // Putting null through the editor removes the key, so getUserIdSP then returns null.
        saveUserIdSP(null);

        Helpshift.logout();
    }

    private void saveUserIdSP(String userId) {
        SharedPreferences.Editor spe = context.getSharedPreferences("spoonjoy-prefs", Context.MODE_PRIVATE).edit();
        spe.putString(SP_USER_ID, userId);
        // commit writes synchronously on the calling thread; its success result is ignored.
        spe.commit();
    }

    private String getUserIdSP() {
        // Returns null when no id has been stored.
        return context.getSharedPreferences("spoonjoy-prefs", Context.MODE_PRIVATE).getString(SP_USER_ID, null);
    }

}
