/*
 * Hosts MainWindow as the screen's content. It passes every permission result, along with itself,
 * to PLApplication, which decides what follows a grant or a denial.
 */
package com.valdano.flavorFrame;

import android.app.Activity;
import android.os.Bundle;

import com.valdano.flavorFrame.Fragments.MainWindow;

//----------------- Actividad de inicio: muestra MainWindow y pasa las respuestas de permisos a PLApplication
public class MainActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing MainWindow; replacing it here
        // would create a second one.
        if ( savedInstanceState == null )
        {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new MainWindow()).commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PLApplication.wrapperOnRequestPermissionResult(requestCode, permissions, grantResults, this);
    }
}
