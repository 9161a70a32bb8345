/*
 * Each subclass must supply onFragmentComeToVisible, its hook for becoming visible.
 */
package hu.belsarel.waiter.fragment;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public abstract void onFragmentComeToVisible();
}
