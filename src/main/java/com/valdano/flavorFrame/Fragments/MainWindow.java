/*
 * Shows the main_window layout and reacts to its camera button. If the camera permission is
 * already held, it opens the system image-capture screen. Otherwise it sets a PLApplication flag
 * so the capture can begin once the permission answer comes back. onCreate stores the fragment in
 * the static PLApplication.mainWindow, so code outside the fragment can reach it.
 */
package com.valdano.flavorFrame.Fragments;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdano.flavorFrame.PLApplication;
import com.valdano.flavorFrame.R;

public class MainWindow extends Fragment
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PLApplication.mainWindow = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.main_window, container, false);
        view.findViewById(R.id.camera_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without the permission checkForPermission has asked for it, and a grant starts the camera.
                if ( PLApplication.checkForPermission(Manifest.permission.CAMERA) )
                {
                    public_start_camera();
                } else
                {
                    // The flag is read when the permission answer arrives, so a grant opens the
                    // camera without a second tap.
                    PLApplication.start_camera_after_permission_request = true;
                }
            }
        });
        return view;
    }

    //----------------- Abre la camara
    public void public_start_camera() {
        // startActivity, not startActivityForResult, so no captured image comes back to this
        // fragment.
        startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }
}
