/*
 * Builds the game setup screen and turns its form into a stored TimerConfig. A spinner chooses the
 * time system: each choice shows only the matching input sections and records a mode string in the
 * config. A button swaps which stone colour player 1 shows. On Save, saveGameSettings reads the
 * names, event, place and time fields into that config, stamps it and hands it to GameManager. If
 * every number parsed and the stored config reports itself active, the sound volume is set from
 * the checkbox and TimerFragment replaces this screen on the back stack. Otherwise a toast reports
 * incorrect settings.
 */
package ro.obvobex.co.aigogoclock.fragments;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import ro.obvobex.co.aigogoclock.R;
import ro.obvobex.co.aigogoclock.base.BaseFragment;
import ro.obvobex.co.aigogoclock.timer.TimerConfig;
import ro.obvobex.co.aigogoclock.config.SoundVolume;
import ro.obvobex.co.aigogoclock.manager.GameManager;

public class GameSettingsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The activity adds this fragment under this tag, and the same string names the back stack
     * entry when the timer screen replaces it.
     */
    public static final String TAG = GameSettingsFragment.class.getSimpleName();

    private Button saveButton;
    private Button toggleColoursButton;
    private ImageView player1ColourView;
    private ImageView player2ColourView;
    private CheckBox soundCheckBox;
    /**
     * True while player 1 shows the black stone. Only the colour toggle flips it, and it takes
     * effect only at the next save, where it decides whether the names are swapped and which of
     * initialCount and delay is 0 or 1.
     */
    private boolean blackFirst = true;
    /**
     * One config object per fragment instance. The spinner listener sets its mode and each save
     * overwrites its other fields, so later saves reuse and mutate the same object that earlier
     * saves passed to saveConfig.
     */
    private TimerConfig settings = new TimerConfig();

    /**
     * Needs rootView to be inflated already, so it is only called from onCreateView. Both buttons
     * use this fragment as their click listener, and onClick tells them apart by view id.
     */
    private void bindViews() {
        saveButton = (Button) rootView.findViewById(
                R.id.save_game_data
        );
        saveButton.setOnClickListener(this);

        soundCheckBox = (CheckBox) rootView.findViewById(
                R.id.soundCheckBox
        );

        toggleColoursButton = (Button) rootView.findViewById(
                R.id.toggle_players_colours
        );
        toggleColoursButton.setOnClickListener(this);

        player1ColourView = (ImageView) rootView.findViewById(
                R.id.player1_colour
        );

        player2ColourView = (ImageView) rootView.findViewById(
                R.id.player2_colour
        );

        // Set up last, after the other views are bound, because the spinner listener looks up its
        // own layouts from rootView.
        setupTimeSystemSpinner();
    }

    /**
     * Spinner positions follow the order of the array_time_system resource. Each position sets the
     * visibility of the three input sections and stores a mode string. saveGameSettings tests
     * those exact strings, so any new entry here needs matching checks there.
     */
    private void setupTimeSystemSpinner() {

        final LinearLayout mainTimeLayout = (LinearLayout) rootView.findViewById(
                R.id.main_time_layout
        );
        final LinearLayout byoyomiLayout = (LinearLayout) rootView.findViewById(
                R.id.layout_byoyomy
        );
        final LinearLayout canadianLayout = (LinearLayout) rootView.findViewById(
                R.id.layout_canadian
        );

        Spinner spinner = (Spinner) rootView.findViewById(
                R.id.spinner_time_system
        );

        // Builds the adapter from the string-array resource, showing each item with the platform's
        // simple spinner layouts.
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(
                getActivity(),
                R.array.array_time_system,
                android.R.layout.simple_spinner_item
        );

        spinnerAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
        );
        spinner.setAdapter(spinnerAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: position 1 shows the main-time and byo-yomi sections, hides the
                // Canadian section and stores "MT + BYO". Position 3 hides the main-time section
                // and stores "BYO".
                switch (i) {
                    case 0:
                        mainTimeLayout.setVisibility(LinearLayout.VISIBLE);
                        byoyomiLayout.setVisibility(LinearLayout.GONE);
                        canadianLayout.setVisibility(LinearLayout.GONE);
                        settings.setMode("MT");
                        break;
                    case 1:
                        mainTimeLayout.setVisibility(LinearLayout.VISIBLE);
                        byoyomiLayout.setVisibility(LinearLayout.VISIBLE);
                        canadianLayout.setVisibility(LinearLayout.GONE);
                        settings.setMode("MT + BYO");
                        break;
                    case 2:
                        mainTimeLayout.setVisibility(LinearLayout.VISIBLE);
                        byoyomiLayout.setVisibility(LinearLayout.GONE);
                        canadianLayout.setVisibility(LinearLayout.VISIBLE);
                        settings.setMode("MT + CAN");
                        break;
                    case 3:
                        mainTimeLayout.setVisibility(LinearLayout.GONE);
                        byoyomiLayout.setVisibility(LinearLayout.VISIBLE);
                        canadianLayout.setVisibility(LinearLayout.GONE);
                        settings.setMode("BYO");
                        break;
                    case 4:
                        mainTimeLayout.setVisibility(LinearLayout.GONE);
                        byoyomiLayout.setVisibility(LinearLayout.GONE);
                        canadianLayout.setVisibility(LinearLayout.VISIBLE);
                        settings.setMode("CAN");
                        break;
                    // A position past 4 changes neither the visibility nor the mode, so the
                    // previous choice stays in effect.
                    default:
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // With nothing selected, the screen falls back to the same state as position 0:
                // main time only, mode "MT".
                mainTimeLayout.setVisibility(LinearLayout.VISIBLE);
                byoyomiLayout.setVisibility(LinearLayout.GONE);
                canadianLayout.setVisibility(LinearLayout.GONE);
                settings.setMode("MT");
            }
        });


    }

    /**
     * Reads the form into settings and saves it. Any field that does not parse throws out of here
     * before saveConfig, and onClick treats that as a failed save. Fields set before the throw
     * stay changed on the shared settings object.
     */
    private void saveGameSettings() {
        EditText eventEdit = (EditText) rootView.findViewById(
                R.id.edittext_event
        );
        EditText placeEdit = (EditText) rootView.findViewById(
                R.id.edittext_place
        );
        EditText mainTimeEdit = (EditText) rootView.findViewById(
                R.id.main_time
        );
        EditText blackNameEdit = (EditText) rootView.findViewById(
                R.id.blackPlayerName
        );
        EditText whiteNameEdit = (EditText) rootView.findViewById(
                R.id.whitePlayerName
        );

        // The black-name field goes into label and the white-name field into info. TimerFragment
        // shows label on the black side and info on the white side.
        settings.setLabel(
                blackNameEdit.getText().toString()
        );
        settings.setInfo(
                whiteNameEdit.getText().toString()
        );

        settings.setCaption(
                eventEdit.getText().toString()
        );
        settings.setSubtitle(
                placeEdit.getText().toString()
        );

        // When player 1 shows white, label and info are swapped, so the name typed in the white
        // field appears on the black side. initialCount and delay also take opposite values: 0 and
        // 1 when black is first, 1 and 0 otherwise.
        if(blackFirst) {
            settings.setInitialCount(0);
            settings.setDelay(1);
        }else {
            String temp = settings.getLabel();
            settings.setLabel(
                    settings.getInfo()
            );
            settings.setInfo(temp);

            settings.setInitialCount(1);
            settings.setDelay(0);
        }

        // contains() matches "MT", "MT + BYO" and "MT + CAN". An empty field becomes 0, and any
        // non-numeric or too large text makes parseInt throw NumberFormatException, which onClick
        // takes as incorrect settings.
        if(settings.getMode().contains("MT")) {
            settings.setMinutes(
                    Integer.parseInt(
                            mainTimeEdit.getText().toString().equals("") ? "0" :
                                    mainTimeEdit.getText().toString()));
        }

        // Byo-yomi and Canadian timing share duration and remaining. Only the fields of the
        // chosen system are read, so at most one of these two blocks writes them.
        if(settings.getMode().equals("BYO") || settings.getMode().equals("MT + BYO")) {
            EditText byoyomiSEdit = (EditText) rootView.findViewById(
                    R.id.byoyomiS
            );
            EditText byoyomiPEdit = (EditText) rootView.findViewById(
                    R.id.byoyomiP
            );

            // Example: byo-yomi fields "30" and "5" give duration 30 and remaining 5. A blank
            // field gives 0.
            settings.setDuration(
                    Integer.parseInt(
                            byoyomiSEdit.getText().toString().equals("") ? "0" :
                                    byoyomiSEdit.getText().toString())
            );
            settings.setRemaining(
                    Integer.parseInt(
                            byoyomiPEdit.getText().toString().equals("") ? "0" :
                                    byoyomiPEdit.getText().toString())
            );
        }

        // The Canadian fields reuse the same two config fields: minutes go into duration and
        // stones into remaining. For example, "10" and "25" give duration 10 and remaining 25.
        if(settings.getMode().equals("CAN") || settings.getMode().equals("MT + CAN")) {
            EditText canadianMinutesEdit = (EditText) rootView.findViewById(
                    R.id.edittext_canadian_minutes
            );
            EditText canadianStonesEdit = (EditText) rootView.findViewById(
                    R.id.edittext_canadian_stones
            );

            settings.setDuration(
                    Integer.parseInt(
                            canadianMinutesEdit.getText().toString().equals("") ? "0" :
                                    canadianMinutesEdit.getText().toString())
            );
            settings.setRemaining(
                    Integer.parseInt(
                            canadianStonesEdit.getText().toString().equals("") ? "0" :
                                    canadianStonesEdit.getText().toString())
            );
        }

        // The pattern gives a four-digit year, month and day, an underscore, then 24-hour hours,
        // minutes and seconds. It uses the device's default locale and time zone.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());

        settings.setTimeStamp(timeStamp);

        // Reached only when every parse succeeded. onClick then reads the config back from
        // GameManager to decide whether to continue.
        GameManager.getInstance().saveConfig(settings);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_game_settings, container, false);
        // bindViews runs after inflation because all of its lookups go through rootView.
        bindViews();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {}
        IntentFilter filter = new IntentFilter();
        filter.addAction("response_invite");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles the save and colour-toggle buttons registered in bindViews. Other ids fall through
     * to the default case.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_game_data:
                // Runs before the save is attempted, so the host is notified on every Save tap,
                // whether or not the settings turn out valid.
                notifyListener();
                boolean saved = true;
                // Only NumberFormatException is caught here. Any other exception from
                // saveGameSettings propagates out of onClick.
                try {
                    saveGameSettings();
                } catch (NumberFormatException e) {
                    saved = false;
                }

                // On an invalid config, this screen stays shown and the rejected settings remain
                // stored in GameManager. A number that does not parse counts as invalid too.
                if(saved && GameManager.getInstance().getConfig().isActive()) {

                    // The checkbox is read only on a successful save: checked gives 0.5 and
                    // unchecked gives 0.0, which silences the timer's click sounds.
                    if(soundCheckBox.isChecked()) {
                        SoundVolume.volume = 0.5f;
                    }else {
                        SoundVolume.volume = 0.0f;
                    }

                    // Replaces the settings screen in the same container and records the change on
                    // the back stack, so Back pops the transaction and shows settings again.
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(
                            R.id.fl_timer_container,
                            new TimerFragment(),
                            TimerFragment.TAG
                    );
                    transaction.addToBackStack(TAG);
                    transaction.commit();
                }else {
                    Toast.makeText(
                            rootView.getContext(),
                            "Incorrect time settings",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.toggle_players_colours:
                // Both branches swap the two stone images and flip blackFirst. Each tap alternates
                // player 1 between white and black.
                if(blackFirst) {
                    player1ColourView.setBackgroundResource(R.drawable.white_stone_24dp);
                    player2ColourView.setBackgroundResource(R.drawable.black_stone_24dp);
                    blackFirst = !blackFirst;
                }else {
                    player1ColourView.setBackgroundResource(R.drawable.black_stone_24dp);
                    player2ColourView.setBackgroundResource(R.drawable.white_stone_24dp);
                    blackFirst = !blackFirst;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
