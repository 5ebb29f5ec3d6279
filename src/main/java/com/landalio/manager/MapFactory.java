/*
 * Static helpers that prepare the map library, create a map delegate, restore its last saved view
 * and add its native map fragment to a layout. initMap sets up config and helpers; createMap
 * builds a delegate that showMap positions and attachMap places.
 */
package com.landalio.manager;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.base.core.AbsBaseApplication;
import com.lib.map.BoxMapHelper;
import com.lib.map.base.MapConfig;
import com.lib.map.box.BoxMarkerHelper;
import com.lib.map.box.MapboxMapWrapper;
import com.lib.map.box.R;
import com.lib.map.core.interfaces.IMapDelegate;
import com.lib.map.core.listener.IMapReadyCallbackListener;
import com.lib.map.sp.SharePreMapConfig;

public class MapFactory {

    /**
     * Any exception during setup is printed and swallowed, so start-up goes on even if the map is
     * not set up.
     */
    public static void initMap(Application application) {
        try {
            MapConfig.loadConfig();
            BoxMarkerHelper.clear();
            BoxMapHelper.getInstance().init(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The wrapper gets the application context and reports readiness through callbackListener.
     */
    public static IMapDelegate createMap(IMapReadyCallbackListener callbackListener) {
        return new MapboxMapWrapper(AbsBaseApplication.getContext(),
                callbackListener);
    }

    public static void showMap(@NonNull View viewContainer,
                               @NonNull IMapDelegate delegate) {
        viewContainer.setVisibility(View.VISIBLE);
        // Center and zoom come from the last values kept in SharePreMapConfig.
        delegate.setCenterAndZoom(SharePreMapConfig.getInstance().getLastLocation(),
                SharePreMapConfig.getInstance().getLastZoom());
    }

    public static void attachMap(@NonNull IMapDelegate delegate,
                                 @NonNull FragmentManager fragmentManager) {
        // The native map must be a Fragment or the cast fails; it goes into lay_map, and
        // commitAllowingStateLoss lets the commit run after state is saved, at the cost of losing
        // it if state is restored.
        Fragment map = (Fragment) delegate.getNativeMap();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.lay_map, map);
        fragmentTransaction.commitAllowingStateLoss();
    }

}
