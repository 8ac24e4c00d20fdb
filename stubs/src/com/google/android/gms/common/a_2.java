package com.google.android.gms.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for Play services' AccountPicker, under the renamed name the code calls:
 * {@code a(...)} is newChooseAccountIntent. The platform's own account chooser takes the same
 * arguments and answers with the picked account's name under AccountManager.KEY_ACCOUNT_NAME.
 */
public class a_2 {

    public static Intent a(Account selectedAccount, ArrayList<Account> allowableAccounts,
                           String[] allowableAccountTypes, boolean alwaysPromptForAccount,
                           String descriptionOverrideText, String addAccountAuthTokenType,
                           String[] addAccountRequiredFeatures, Bundle addAccountOptions) {
        return AccountManager.newChooseAccountIntent(selectedAccount, allowableAccounts,
                allowableAccountTypes, alwaysPromptForAccount, descriptionOverrideText,
                addAccountAuthTokenType, addAccountRequiredFeatures, addAccountOptions);
    }
}
