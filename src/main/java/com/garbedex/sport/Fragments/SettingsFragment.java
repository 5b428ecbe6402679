/*
 * Settings screen that mirrors preferences held by SessionManager: reading style, image quality,
 * text size, a notifications switch and a repeat switch. Each control is first set from the stored
 * value and only then given its listener, so restoring the saved state never writes it back. After
 * that, every change is written to SessionManager immediately as a numeric code, a boolean or a
 * size key. A separate row opens the app's store page.
 */
package com.garbedex.sport.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garbedex.sport.App.AppController;
import com.garbedex.sport.R;
import com.garbedex.sport.Utils.SessionManager;

public class SettingsFragment extends Fragment{

    private Context context;
    private SessionManager sessionManager;
    private RadioButton rbList, rbCard, rbMag, rbHightImg, rbMediumImg;
    private RadioGroup rgReadType, rgImg;
    private SwitchCompat switchNotifications, switchRepeat;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getContext();
        sessionManager = new SessionManager(context);
        rgReadType = view.findViewById(R.id.rg_type);
        rgImg  = view.findViewById(R.id.rg_images);
        rbList = view.findViewById(R.id.type_list);
        rbCard = view.findViewById(R.id.type_card);
        rbMag = view.findViewById(R.id.type_magzine);
        rbHightImg = view.findViewById(R.id.radio_hight_images);
        rbMediumImg = view.findViewById(R.id.radio_medium_images);

        switchNotifications = view.findViewById(R.id.switch_notifications);
        switchRepeat = view.findViewById(R.id.switch_repeated);

        int readType = sessionManager.getReadType();
        // Read-type codes: 1 shows list and 2 shows card, and any other stored value selects
        // magazine.
        if (readType == 1){
            rbList.setChecked(true);
        }else if (sessionManager.getReadType() == 2){
            rbCard.setChecked(true);

        }else {
            rbMag.setChecked(true);
        }
        // true selects high-quality images and false selects medium.
        if (sessionManager.getImageHight()){
            rbHightImg.setChecked(true);
        }else
            rbMediumImg.setChecked(true);

        // Writes the same 1/2/3 codes read above; an id outside the three buttons leaves the
        // stored value unchanged.
        rgReadType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.type_list :
                        sessionManager.setReadType(1);
                        break;
                    case R.id.type_card :
                        sessionManager.setReadType(2);
                        break;
                    case R.id.type_magzine :
                        sessionManager.setReadType(3);
                        break;
                }
            }
        });


        // The switch is set before its listener is attached, so the restored value is not echoed
        // back to storage; the repeat switch below follows the same order.
        switchNotifications.setChecked(sessionManager.getNotification());
        switchNotifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                sessionManager.setNotifications(b);
            }
        });
        switchRepeat.setChecked(sessionManager.getRepeat());
        switchRepeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                sessionManager.setRepeat(b);
            }
        });

        // A stored size of "normal", or any unrecognised value, falls to the default branch and
        // selects the normal button.
        switch (sessionManager.getTextSize()){
            case "too_big" :
                ((RadioButton) view.findViewById(R.id.radio_too_big)).setChecked(true);
                break;
            case "big" :
                ((RadioButton) view.findViewById(R.id.radio_big)).setChecked(true);
                break;
            case "small" :
                ((RadioButton) view.findViewById(R.id.radio_small)).setChecked(true);
                break;
            default:
                ((RadioButton) view.findViewById(R.id.radio_normal)).setChecked(true);
                break;

        }
        ((RadioGroup) view.findViewById(R.id.rg_txt_size)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Stores the same keys the switch above reads back: big, too_big, normal and
                // small.
                switch (i){
                    case R.id.radio_big :
                        sessionManager.setTextSize("big");
                        break;
                    case R.id.radio_too_big :
                        sessionManager.setTextSize("too_big");
                        break;
                    case R.id.radio_normal :
                        sessionManager.setTextSize("normal");
                        break;
                    case R.id.radio_small :
                        sessionManager.setTextSize("small");
                        break;
                }
            }
        });


        // Both buttons in this group map to the single boolean that getImageHight returns on the
        // next load.
        rgImg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.radio_hight_images :
                        sessionManager.setImageHight(true);
                        break;

                    case R.id.radio_medium_images :
                        sessionManager.setImageHight(false);
                        break;
                }

            }
        });
        // Tries the market: scheme first; if no app can open it, the ActivityNotFoundException
        // falls back to the web store page for the same package name.
        view.findViewById(R.id.lay_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppController.PACKAGE_NAME)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AppController.PACKAGE_NAME)));
                }
            }
        });
    }
}
