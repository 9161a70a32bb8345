/*
 * Fills a settings screen from AppConf: the value of getMacAddress, bridge URL, port, timeout in
 * seconds, and sound and vibrate checkboxes. Below them, a RecyclerView lists grouped settings
 * built from SettingsEnum. onCreateView binds the views and runs setupUI, which builds the groups
 * and hands them, with the listener from setListener, to a SettingsAdapter. Tapping the sound or
 * vibrate row writes the new state straight to AppConf. Each time the view is destroyed, a
 * BR_ORDER_FONT_SIZE_CHANGED event tagged with TAG is posted.
 */
package hu.belsarel.waiter.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.adapter.SettingsAdapter;
import hu.belsarel.waiter.enums.SettingsEnum;
import hu.belsarel.waiter.event.BusEventResultTypeEnum;
import hu.belsarel.waiter.event.BusEventTypeEnum;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
import hu.belsarel.waiter.helpers.ButterKnifeHelper;
import hu.belsarel.waiter.helpers.EventBusHelper;
import hu.belsarel.waiter.interfaces.SettingsListener;
import hu.belsarel.waiter.pojo.SettingChild;
import hu.belsarel.waiter.pojo.SettingGroup;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.utils.Constant;
import hu.belsarel.waiter.widget.EditTextPlus;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseFragment {
    public static final String TAG = "fragment.SettingsFragment";
    /**
     * Read only when setupUI builds the adapter, so setListener must be called before the view is
     * created for the adapter to get it.
     */
    private SettingsListener settingsListener;

    @InjectView(R.id.Setup_Mac_ETP)
    EditTextPlus mSetupMacETP;
    @InjectView(R.id.Setup_URL_ETP)
    EditTextPlus mWaiterSetupUrlEditText;
    @InjectView(R.id.Setup_Settings_Port_ETP)
    EditTextPlus mSetupSettingsPortETP;
    @InjectView(R.id.Setup_Settings_Timeout_ETP)
    EditTextPlus mSetupSettingsTimeoutETP;

    @InjectView(R.id.Setup_Settings_Sound_Enable)
    LinearLayout mSetupSettingsSoundEnable;
    @InjectView(R.id.Setup_Settings_Sound_Enable_CB)
    CheckBox mSetupSettingsSoundEnableCB;

    @InjectView(R.id.Setup_Settings_Vibrate_Enable)
    LinearLayout mSetupSettingsVibrateEnable;
    @InjectView(R.id.Setup_Settings_Vibrate_Enable_CB)
    CheckBox mSetupSettingsVibrateEnableCB;

    @InjectView(R.id.Setup_Settings_RecyclerView)
    RecyclerView mSetupSettingsRecyclerView;

    @InjectView(R.id.Setup_Settings_RL)
    RelativeLayout mSetupSettingsRL;
    @InjectView(R.id.Setup_Root_Layout_SV)
    ScrollView mSetupRootLayoutSV;

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * The bundle is ignored; this returns the same as newInstance().
     */
    public static SettingsFragment newInstance(Bundle b) {
        return newInstance();
    }

    private List<SettingGroup> createSettingsList() {
        // Anonymous ArrayList subclass that fills itself in its initializer; as an inner class it
        // keeps a reference to this fragment.
        List<SettingGroup> settingsList = new ArrayList<SettingGroup>() {
            {
                // One SettingGroup per SettingsEnum value, in declaration order, each passed false
                // as its second argument.
                for (SettingsEnum settingGroup : SettingsEnum.values()) {
                    ArrayList<SettingChild> list = new ArrayList<>();
                    List<Pair<Integer, Integer>> settings = SettingsEnum.getChildren(settingGroup);
                    String groupName = "";
                    // A missing group string leaves the name empty instead of failing.
                    try {
                        groupName = getString(SettingsEnum.getGroupStringID(settingGroup));
                    } catch (Resources.NotFoundException ex) {
                    }

                    // SKIN and KEYBOARD_SELECTOR get the current choice appended, e.g. the SKIN
                    // name plus a space plus the dark-skin label when the dark theme is set.
                    if (settingGroup == SettingsEnum.SKIN) {
                        groupName += " " + getString((AppConf.getTheme() == Constant.THEME_DARK) ? R.string.settings_skin_dark : R.string.settings_skin_light);
                    } else if (settingGroup == SettingsEnum.KEYBOARD_SELECTOR) {
                        groupName += " " + getString(AppConf.isT9KeyboardEnabled() ? R.string.settings_keyboard_t9 : R.string.settings_keyboard_qwertz);
                    }

                    for (int i = 0; i < settings.size(); i++) {
                        // Unlike the group name, a missing child string is not caught, so it
                        // throws.
                        String childName = getString(settings.get(i).first);
                        int itemStringId = settings.get(i).second;
                        // The threshold is looked up by the same index i, and its two values
                        // become SettingChild's fourth and fifth arguments.
                        Pair<Integer, Integer> threshold = SettingsEnum.getThreshold(settingGroup, i);
                        Boolean showPlusMinus = SettingsEnum.showPlusMinusButtons(settingGroup);
                        SettingChild sc = new SettingChild(childName, itemStringId, threshold.first, threshold.second, showPlusMinus);

                        list.add(sc);
                    }

                    add(new SettingGroup(groupName, false, list));
                }
            }
        };

        return settingsList;
    }

    private void setupUI() {
        // Joining with "" turns the value into text; a null value shows as "null".
        mSetupMacETP.setText("" + AppConf.getMacAddress());

        mWaiterSetupUrlEditText.setText(AppConf.getShortBridgeURL());

        // Stored in milliseconds and shown as whole seconds with integer division: 2500 ms shows
        // "2".
        mSetupSettingsTimeoutETP.setText("" + AppConf.getTimeoutMs() / 1000);
        mSetupSettingsPortETP.setText(AppConf.getBridgeport());
        mSetupSettingsSoundEnableCB.setChecked(AppConf.isSoundEnabled());
        mSetupSettingsVibrateEnableCB.setChecked(AppConf.isVibrateEnabled());

        mSetupSettingsSoundEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the checkbox first, then saves its new state, so the row acts as a larger
                // tap target for the box.
                mSetupSettingsSoundEnableCB.setChecked(!mSetupSettingsSoundEnableCB.isChecked());
                AppConf.setSoundEnabled(mSetupSettingsSoundEnableCB.isChecked());
            }
        });

        mSetupSettingsVibrateEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSetupSettingsVibrateEnableCB.setChecked(!mSetupSettingsVibrateEnableCB.isChecked());
                AppConf.setVibrateEnabled(mSetupSettingsVibrateEnableCB.isChecked());
            }
        });

        mWaiterSetupUrlEditText.setText(AppConf.getShortBridgeURL());
        mSetupSettingsPortETP.setText(AppConf.getBridgeport());
        mSetupSettingsTimeoutETP.setText("" + AppConf.getTimeoutMs() / 1000);

        List<SettingGroup> data = createSettingsList();
        // Vertical, not reversed, list of groups.
        mSetupSettingsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mSetupSettingsRecyclerView.setAdapter(new SettingsAdapter(data, settingsListener));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container, no view is created and setupUI never runs.
        if (container == null) {
            return null;
        }

        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnifeHelper.Inject(this, v);

        setupUI();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // Posted after the views are reset, so listeners react each time this screen's view is
        // torn down.
        EventBusHelper.PostDefault(TAG, BusEventTypeEnum.BR_ORDER_FONT_SIZE_CHANGED, BusEventResultTypeEnum.ACTION);

    }

    @Override
    public void onFragmentComeToVisible() {
        AnalyticsHelper.ReportAppView("Settings");
    }

    public void setListener(SettingsListener listener) {
        this.settingsListener = listener;
    }
}
