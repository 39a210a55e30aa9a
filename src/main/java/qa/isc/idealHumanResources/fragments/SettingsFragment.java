package qa.isc.idealHumanResources.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.activities.ChangePasswordActivity;
import qa.isc.idealHumanResources.activities.LoginActivity;
import qa.isc.idealHumanResources.helpers.Global;

/**
 * Settings tab: opens the change-password screen and signs out.
 */
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.settings));

        view.findViewById(R.id.change_password_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ChangePasswordActivity.class));
            }
        });
        view.findViewById(R.id.sign_out_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signOut();
            }
        });
        return view;
    }

    /**
     * Forgets the saved password and the signed-in flag (as LoginActivity does after a failed
     * sign-in) so LoginActivity does not sign in again by itself; the email is kept to pre-fill the
     * form. Then clears the session held in Global and opens LoginActivity in a fresh task.
     */
    private void signOut() {
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        sharedPreferences.edit().remove("password").apply();
        sharedPreferences.edit().remove("isLoggedIn").apply();

        Global.currentUserModel = null;
        Global.userCookieModel = null;
        Global.calendarFilterModel = null;

        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
