/*
 * Shows the settings as a list of collapsible groups, each row being a group title with a
 * container of child rows rebuilt on every bind. Tapping a title flips the group's groupExpanded
 * flag in the shared list and shows or hides its children at once. Tapping a child of the skin,
 * orientation or keyboard group writes the chosen index or flag through AppConf. For the first two
 * the SettingsListener is then told of the change. The plus and minus buttons change a child's
 * value via SettingChild.setValue and rebind the group. Special groups are picked by list
 * position, so the list must follow the SettingsEnum order.
 */
package hu.belsarel.waiter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.enums.SettingsEnum;
import hu.belsarel.waiter.interfaces.SettingsListener;
import hu.belsarel.waiter.pojo.SettingChild;
import hu.belsarel.waiter.pojo.SettingGroup;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.widget.TextViewPlus;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ViewHolder> {

    /**
     * The same list objects are changed in place by the click handlers, so state such as
     * groupExpanded and the keyboard title lives in the caller's list.
     */
    private List<SettingGroup> settingsList;
    private SettingsListener settingsListener;
    public SettingsAdapter(List<SettingGroup> settingsList, SettingsListener settingsListener) {
        this.settingsList = settingsList;
        this.settingsListener = settingsListener;
    }
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A final copy of the position for the listeners below; they look up the group again on
        // click rather than keeping the bound object.
        final int groupPosition = position;
        ArrayList<SettingChild> childList = settingsList.get(position).children;
        holder.groupSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored flag and writes its inverse, then sets visibility from that
                // inverse without a rebind; the flag must be non-null, as it is unboxed here and
                // in visibilityOf.
                Boolean groupExpanded = settingsList.get(groupPosition).groupExpanded;
                settingsList.get(groupPosition).groupExpanded = !groupExpanded;
                holder.childContainer.setVisibility(visibilityOf(!groupExpanded));
            }
        });
        holder.groupSettingName.setText(settingsList.get(position).groupSettingName);
        // Holders are recycled, so child rows from an earlier bind are removed first; without
        // this, children would pile up on every bind.
        holder.childContainer.removeAllViews();
        holder.childContainer.setVisibility(visibilityOf(settingsList.get(position).groupExpanded));
        for (int i = 0; i < childList.size(); i++) {
            final int childIndex = i;
            final View v = LayoutInflater.from(holder.childContainer.getContext()).inflate(R.layout.item_settings_child, holder.childContainer, false);
            ((TextView) v.findViewById(R.id.Settings_Child_Name)).setText(childList.get(i).textWithValue);
            // The child index is the value stored: the theme index for SKIN and the
            // orientation index for ORIENTATION.
            if(groupPosition == SettingsEnum.SKIN.ordinal()) {
                v.findViewById(R.id.Settings_Child_Name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppConf.setTheme(childIndex);
                        settingsListener.onThemeSwitched();
                    }
                });
            }else if( groupPosition == SettingsEnum.ORIENTATION.ordinal()){
                v.findViewById(R.id.Settings_Child_Name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppConf.setOrientation(childIndex);
                        settingsListener.onThemeSwitched();
                    }
                });
            }else if( groupPosition == SettingsEnum.KEYBOARD_SELECTOR.ordinal()){
                v.findViewById(R.id.Settings_Child_Name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The first child stands for the T9 keyboard and any other index turns it
                        // off.
                        Boolean t9Value = childIndex == 0 ? true : false;
                        SettingGroup group = settingsList.get(groupPosition);
                        AppConf.setT9KeyboardEnabled(t9Value);

                        // Collapsing and renaming happen on the shared model and take effect
                        // through the notifyItemChanged rebind below.
                        group.groupExpanded = false;
                        // Keeps only the first word of the current title and appends the chosen
                        // child's text; for example, "Keyboard Standard" with the child "T9"
                        // chosen becomes "Keyboard T9", so a title must be one word before the
                        // first space.
                        String title = group.groupSettingName.split(" ")[0];
                        title+=" "+group.children.get(childIndex).text;
                        group.groupSettingName = title;
                        SettingsAdapter.this.notifyItemChanged(groupPosition);
                    }
                });
            }

            // Only children flagged with showButtons get the step buttons; the rest hide the whole
            // button block.
            if(settingsList.get(groupPosition).children.get(i).showButtons) {
                v.findViewById(R.id.Settings_Child_Decrease).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The false argument steps the value down and true steps it up; the group
                        // is then rebound so textWithValue is shown with the new value.
                        settingsList.get(groupPosition).children.get(childIndex).setValue(groupPosition, childIndex, false);
                        notifyItemChanged(groupPosition);
                    }
                });
                v.findViewById(R.id.Settings_Child_Increase).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        settingsList.get(groupPosition).children.get(childIndex).setValue(groupPosition, childIndex, true);
                        notifyItemChanged(groupPosition);
                    }
                });
            }else{
                v.findViewById(R.id.Settings_Child_Buttons).setVisibility(View.GONE);
            }
            holder.childContainer.addView(v);
        }
    }

    @Override
    public int getItemCount() {
        return settingsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.Settings_Children_Container)
        LinearLayout childContainer;

        @InjectView(R.id.Settings_Group_Container)
        RelativeLayout groupSettings;

        @InjectView(R.id.Settings_Group_Name)
        TextViewPlus groupSettingName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Maps the expanded flag to VISIBLE, or to GONE so a collapsed group takes no space.
     */
    private int visibilityOf(Boolean expanded){
        if(expanded){
            return View.VISIBLE;
        }
        return View.GONE;
    }
}
