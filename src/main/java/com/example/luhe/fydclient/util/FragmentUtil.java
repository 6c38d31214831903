/*
 * Switches fragments inside one container, keyed by class name, so repeated calls reuse one
 * instance per class. In a single transaction, every other fragment in the same container is
 * hidden and the requested one is shown, or created and added if it is new.
 */
package com.example.luhe.fydclient.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 在同一容器里切换 Fragment：首次用时创建并添加，之后只显示它、隐藏其余
 */
public class FragmentUtil {
    private FragmentManager fragmentManager;

    public FragmentUtil(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void toggle(int containerId, Bundle args, Class<? extends Fragment> cls) {
        String tag = cls.getName();
        Fragment target = fragmentManager.findFragmentByTag(tag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            // Only fragments placed in containerId are hidden, so fragments in other containers
            // keep their visibility.
            if (fragment != target && fragment.getId() == containerId) {
                transaction.hide(fragment);
            }
        }
        if (target == null) {
            try {
                // cls needs a public no-argument constructor, and a failure here is rethrown as
                // RuntimeException. args apply only when the fragment is created; later calls
                // ignore them.
                target = cls.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            if (args != null) {
                target.setArguments(args);
            }
            transaction.add(containerId, target, tag);
        } else {
            transaction.show(target);
        }
        // commit is asynchronous, so the switch applies on a later main-loop pass. It throws if
        // the host has already saved its state.
        transaction.commit();
    }
}
