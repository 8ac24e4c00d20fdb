/*
 * Copies the stored first name, last name and phone from the UserDetailObject singleton into the
 * edit fragment's three fields; populateFields runs it on the UI thread.
 */
package com.obdarex.spoonjoy.app.activities;

import com.obdarex.spoonjoy.app.objects.UserDetailObject;

class ProfileFieldsLoader implements Runnable {

    final MyAccountEditFragment fragment;

    ProfileFieldsLoader(MyAccountEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        UserDetailObject userDetailObject = UserDetailObject.getInstance(fragment.getActivity());
        fragment.firstNameField.setText(userDetailObject.getFirstName());
        fragment.lastNameField.setText(userDetailObject.getLastName());
        fragment.phoneField.setText(userDetailObject.getPhone());
    }
}
