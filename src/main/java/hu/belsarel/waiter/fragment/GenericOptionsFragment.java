/*
 * Shows two buttons, each of which opens another screen through the hosting BaseFragmentActivity
 * and then closes this options screen. The click handlers go through the static openTargetFragment
 * and closeOptionsFragment, which call private helpers that cast getActivity(). The fragment must
 * therefore be attached to a BaseFragmentActivity when a button is pressed. Views are bound in
 * onCreateView and cleared in onDestroyView, and each time the fragment becomes visible an app
 * view named GenericOptions is reported.
 */
package hu.belsarel.waiter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.activity.BaseFragmentActivity;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
import hu.belsarel.waiter.helpers.ButterKnifeHelper;
import hu.belsarel.waiter.helpers.EventBusHelper;
import hu.belsarel.waiter.widget.ButtonPlus;

public class GenericOptionsFragment extends BaseFragment {

    public static final String TAG = "fragment.GenericOptionsFragment";

    @InjectView(R.id.bpSettings)
    ButtonPlus bpSettings;

    @InjectView(R.id.bpAbout)
    ButtonPlus bpAbout;

    public GenericOptionsFragment() {
    }

    public static GenericOptionsFragment newInstance() {

        GenericOptionsFragment fragment = new GenericOptionsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /*****************************************************************************
     *
     *      Private functions
     *
     *****************************************************************************/

    private void openFragment(String tag, Object data) {
        ((BaseFragmentActivity) getActivity())
                .openFragment(tag, data);
    }

    /**
     * This closes this fragment, registered under fragment.GenericOptionsFragment.
     */
    private void closeFragment() {
        ((BaseFragmentActivity) getActivity()).
                closeFragment(TAG);
    }

    /*****************************************************************************
     *
     *      Overrided methods
     *
     *****************************************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is nothing to inflate into, and the click listeners below are
        // never set.
        if (container == null) {
            return null;
        }

        View rootView = inflater.inflate(R.layout.fragment_generic_options, container, false);

        ButterKnifeHelper.Inject(this, rootView);

        // Settings is opened by its tag string and About by AboutFragment.TAG; in both cases
        // openFragment receives the tag and null data.
        bpSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTargetFragment(GenericOptionsFragment.this, "fragment.SettingsFragment");
                closeOptionsFragment(GenericOptionsFragment.this);
            }
        });

        bpAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTargetFragment(GenericOptionsFragment.this, AboutFragment.TAG);
                closeOptionsFragment(GenericOptionsFragment.this);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBusHelper.UnregisterDefault(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Sets bpSettings and bpAbout to null; the click listeners stay on the old views.
        ButterKnife.reset(this);
    }

    /*****************************************************************************
     *
     *      Public functions
     *
     *****************************************************************************/

    @Override
    public void onFragmentComeToVisible() {
        AnalyticsHelper.ReportAppView("GenericOptions");
    }

    /*****************************************************************************
     *
     *      Actions
     *
     *****************************************************************************/

    public static void closeOptionsFragment(GenericOptionsFragment fragment) {
        // Static entry used by the click handlers; it reaches the private closeFragment of the
        // given instance.
        fragment.closeFragment();
    }

    public static void openTargetFragment(GenericOptionsFragment fragment, String tag) {
        // Passes null as data, so the opened screen gets no argument from here.
        fragment.openFragment(tag, null);
    }

}
