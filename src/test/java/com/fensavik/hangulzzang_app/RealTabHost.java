package com.fensavik.hangulzzang_app;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

// Empty shadows: Robolectric's own TabHost shadow never adds the tabs to the TabWidget, these let the real TabHost run.
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
