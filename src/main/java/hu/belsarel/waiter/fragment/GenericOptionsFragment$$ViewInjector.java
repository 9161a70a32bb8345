/*
 * Binds the settings and about buttons of GenericOptionsFragment to its fields; reset sets both
 * fields to null when the fragment's view is destroyed.
 */
package hu.belsarel.waiter.fragment;

import android.view.View;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.ButtonPlus;

public class GenericOptionsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GenericOptionsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bpSettings, "field 'bpSettings'");
    target.bpSettings = (ButtonPlus) view;
    view = finder.findRequiredView(source, R.id.bpAbout, "field 'bpAbout'");
    target.bpAbout = (ButtonPlus) view;
  }

  public static void reset(GenericOptionsFragment target) {
    target.bpSettings = null;
    target.bpAbout = null;
  }
}
