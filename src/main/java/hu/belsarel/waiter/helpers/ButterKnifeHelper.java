/*
 * Wraps ButterKnife's inject calls for activities, dialogs and views, either alone or with a
 * separate target object. Each overload rejects null arguments first, then calls ButterKnife. Any
 * exception ButterKnife throws is turned into a RuntimeException by HandleException, so a binding
 * failure always stops the caller.
 */
package hu.belsarel.waiter.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import butterknife.ButterKnife;

public class ButterKnifeHelper {
    public static void Inject(Activity activity) {
        // The null check sits outside the try, so this IllegalArgumentException reaches the caller
        // unwrapped rather than going through HandleException.
        if( activity == null )
            throw new IllegalArgumentException("activity must not be null");

        try{
            ButterKnife.inject(activity);
        } catch (Exception e) {
            HandleException(e);
        }
    }

    public static void Inject(Dialog dialog) {
        if( dialog == null )
            throw new IllegalArgumentException("dialog must not be null");

        try {
            ButterKnife.inject(dialog);
        } catch (Exception e) {
            HandleException(e);
        }
    }

    public static void Inject(View view) {
        if( view == null )
            throw new IllegalArgumentException("view must not be null");

        try {
            ButterKnife.inject(view);
        } catch (Exception e) {
            HandleException(e);
        }
    }


    /**
     * The target is checked before the source, so when both are null the message names the target.
     */
    public static void Inject(Object object, Activity activity) {
        if( object == null )
            throw new IllegalArgumentException("target must not be null");
        if( activity == null )
            throw new IllegalArgumentException("activity must not be null");

        try {
            ButterKnife.inject(object, activity);
        } catch (Exception e) {
            HandleException(e);
        }
    }

    public static void Inject(Object object, Dialog dialog) {
        if( object == null )
            throw new IllegalArgumentException("target must not be null");
        if( dialog == null )
            throw new IllegalArgumentException("dialog must not be null");

        try {
            ButterKnife.inject(object, dialog);
        } catch (Exception e) {
            HandleException(e);
        }
    }

    public static void Inject(Object object, View view) {
        if( object == null )
            throw new IllegalArgumentException("target must not be null");
        if( view == null )
            throw new IllegalArgumentException("view must not be null");

        try {
            ButterKnife.inject(object, view);
        } catch (Exception e) {
            HandleException(e);
        }
    }

    /**
     * Always throws and keeps the original exception as the cause, so no Inject overload returns
     * normally after a failed injection.
     */
    private static void HandleException(Exception exception) {
        throw new RuntimeException("ButterKnife injection failed. This is a developer error.", exception);
    }
}
