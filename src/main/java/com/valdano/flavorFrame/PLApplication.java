/*
 * Keeps process-wide static state for the rest of the app: the application context, the activity
 * most recently started or resumed, flags that gate ads, and two parallel lists of content URIs
 * and labels found at startup. onCreate stores the context, registers itself for activity
 * lifecycle callbacks, builds the first interstitial and scans installed content providers. The
 * permission helpers request missing permissions from the current activity under
 * ALL_PERMISSIONS_REQUEST_CODE. wrapperOnRequestPermissionResult handles the answer by starting
 * the camera, asking again with an explanation, or opening the app's settings page. The static
 * resource and preference helpers go through the stored context, so they need onCreate to have run
 * first.
 */
package com.valdano.flavorFrame;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.module.palmeralabs.plutil.PLStorePreference.storePreferences;
import com.valdano.flavorFrame.Fragments.MainWindow;
import com.valdano.flavorFrame.Utils.Dialogs;

import java.util.ArrayList;
import java.util.List;

import valdano.com.modulegoogle.PLAdds.PLAdInterstitial;

public class PLApplication extends Application implements Application.ActivityLifecycleCallbacks
{
    /**
     * Set in onCreate. getInstance is an instance method that returns this static value.
     */
    private static PLApplication singleton;
    /**
     * The application context, which stays null until onCreate runs. getAppContext, PackageName,
     * getResourcesPL and the preference helpers all read it.
     */
    private static Context context;

    public PLApplication getInstance(){
        return singleton;
    }

    //------------------------------------------------------------------------------------------------------------------
    //------------------  PERMISOS -----------------------------------------------------------------------------------
    public  static boolean rgpd_activated = true;
    /**
     * Starts false, so show_interstitial does nothing until something turns it on.
     */
    public static boolean can_show_ads = false;
    public static boolean rgpd_debug = false;
    /**
     * Parallel with folders_list: each index pairs a content URI with its label.
     * getContentProviders always adds to both lists together.
     */
    public static ArrayList<String> uri_content_list = new ArrayList<>();
    public static ArrayList<String> folders_list = new ArrayList<>();
    public static boolean load = false;
    /**
     * Read and cleared by wrapperOnRequestPermissionResult, which then decides whether to start
     * the camera.
     */
    public static boolean start_camera_after_permission_request = false;
    /**
     * Counts the re-requests made from the explanation dialog. Nothing in this class resets it.
     */
    public static int num_veces_permisos_preguntado = 0;

    public final static int ALL_PERMISSIONS_REQUEST_CODE = 200;
    /**
     * The camera is restarted after a permission grant only while this is non-null.
     */
    public static MainWindow mainWindow = null;
    private static PLAdInterstitial ad = null;

    static Activity current_activity = null;
    public static boolean mostrar_anuncios = BuildConfig.mostrar_anuncios;

    /**
     * Zero means no interstitial has been shown yet in this process, which lets the first call
     * skip the 20-second spacing check.
     */
    private static long ad_last_time_called = 0;

    @Override
    public void onCreate()
    {
        super.onCreate();
        singleton = this;

        // This is the only place can_show_ads is turned on. With rgpd_activated left true, it
        // keeps its false default.
        if ( rgpd_activated == false )
        {
            can_show_ads = true;
        }
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(this);

        Activity activity = get_current_activity();
        // The first interstitial is built here. show_interstitial replaces it with a new instance
        // after each display.
        ad = new PLAdInterstitial(getAppContext(), BuildConfig.admob_id_interstitial,activity);
        // The provider scan runs once per process, so the two static lists reflect the packages
        // installed at startup.
        getContentProviders();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    //----------------- DEVUELVE EL CONTEXTO DE LA APLICACION
    public static Context getAppContext() {
        return context;
    }
    public static FragmentManager getFragmentManager() {
        // Needs a recorded current activity. With none recorded, this call throws a
        // NullPointerException.
        return get_current_activity().getFragmentManager();
    }
    public static String PackageName(){
        return context.getPackageName();
    }
    //---------------- DEVUELVE RECURSOS
    public static Resources getResourcesPL() {
        return getAppContext().getResources();
    }
    //----------------- DEVUELVE STRINGS
    public static String getStringPL(int id) {
        return getResourcesPL().getString(id);
    }
    //----------------- DEVUELVE ENTEROS
    public static int getIntegerPL(int id) {
        return getResourcesPL().getInteger(id);
    }
    //--------------------------------------------------------------------------------------------------------
    //----------------- Buscar Content Provider
    private void getContentProviders() {
        try {
            PackageManager pm = getAppContext().getPackageManager();
            // GET_PROVIDERS fills packageInfo.providers. The array is null for packages that
            // declare no providers, hence the check below.
            List<PackageInfo> pkgAppsList = getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);

            for (PackageInfo packageInfo : pkgAppsList) {
                ProviderInfo[] providers = packageInfo.providers;

                if (providers != null) {
                    for (ProviderInfo provider : providers) {
                        if (provider.authority.contains(BuildConfig.CONTENT_PROVIDER_URI_PREFIX) && !provider.authority.contains(BuildConfig.CONTENT_PROVIDER_URI.substring(10, BuildConfig.CONTENT_PROVIDER_URI.length() - 1))) {
                            String uri = "content://" + provider.authority + "/files";
                            // Any exception from these queries, or from the loops, reaches the
                            // outer catch. That ends the whole scan and keeps whatever entries
                            // were already added.
                            Cursor cursor = getContentResolver().query(Uri.parse(uri), null, null, null, null);
                            // A root is listed only if its query returns at least one row. The app
                            // label becomes its display name.
                            if (cursor != null && cursor.getCount() > 0) {
                                uri_content_list.add(uri);
                                folders_list.add(pm.getApplicationLabel(packageInfo.applicationInfo).toString());
                            }
                            if (cursor != null) cursor.close();

                            uri = "content://" + provider.authority + "/share_images/files";
                            cursor = getContentResolver().query(Uri.parse(uri), null, null, null, null);
                            if (cursor != null && cursor.getCount() > 0) {
                                uri_content_list.add(uri);
                                folders_list.add(pm.getApplicationLabel(packageInfo.applicationInfo).toString());
                            }
                            if (cursor != null) cursor.close();


                            uri = "content://" + provider.authority + "/share_images/folders";
                            cursor = getContentResolver().query(Uri.parse(uri), null, null, null, null);
                            if (cursor != null && cursor.getCount() > 0) {
                                int file_name_column_index = cursor.getColumnIndex("file_name");
                                while (cursor.moveToNext()) {
                                    String subfolder = cursor.getString(file_name_column_index);
                                    uri = "content://" + provider.authority + "/" + subfolder + "/files";
                                    uri_content_list.add(uri);
                                    folders_list.add(subfolder);
                                } //while
                            } //if
                            if (cursor != null) cursor.close();
                        }
                    } //for
                } //if

            } //for
        } catch (Throwable t) {
        }

    } //getContentProviders

    //----------------- Comprueba permiso
    public static boolean checkForPermission(String permission_text)
    {
        // Reads the field directly, which is the same value get_current_activity returns.
        Activity act=PLApplication.current_activity;
        boolean result = true;
        if ((ContextCompat.checkSelfPermission(act, permission_text) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.shouldShowRequestPermissionRationale(act, permission_text);
            ActivityCompat.requestPermissions(act, new String[]{permission_text}, ALL_PERMISSIONS_REQUEST_CODE);
            // False means a request was sent, not that it was refused. The answer arrives later
            // with ALL_PERMISSIONS_REQUEST_CODE.
            result = false;
        }
        return result;
    } //check for permission

    //----------------- Comprueba múltiples permisos
    static public boolean checkForMultiplePermissions(String[] requested_permission)
    {
        boolean result = true;
        Activity act = get_current_activity();
        List<String> permisos_no_dados = new ArrayList<>();
        List<String> permisos_pedidos = new ArrayList<>();
        for (int i = 0; i < requested_permission.length; i++)
        {
            // isPermissionGiven adds each missing permission to permisos_no_dados as a side
            // effect.
            if ( isPermissionGiven(permisos_no_dados,requested_permission[i],act) == false )  //mira si tiene el permiso o no, si no lo tiene añade a no dados
            {
                permisos_pedidos.add(requested_permission[i]);
            }
        } //for

        getResourcesPL().getStringArray(R.array.permisos_con_explicacion);
        getResourcesPL().getStringArray(R.array.permisos_explicacion);

        if ( permisos_no_dados.size()>0 ) //pido permisos ya que no tengo
        {
            // All missing permissions are requested in one call, so the result arrives as one pair
            // of parallel arrays.
            ActivityCompat.requestPermissions(act, permisos_no_dados.toArray(new String[permisos_no_dados.size()]), ALL_PERMISSIONS_REQUEST_CODE);
            result = false;
        }
        return result;
    }

    //----------------- Permiso dado o no
    private static boolean isPermissionGiven(List<String> permissions_to_request,String permission,Activity act)
    {
        boolean dado=false;
        // Returns whether the permission is granted and, when it is not, appends it to the
        // caller's list.
        if ( ContextCompat.checkSelfPermission(act,permission ) != PackageManager.PERMISSION_GRANTED )  //mira si tiene el permiso o no, sino lo tiene añade a permiso a pedir
        {
            permissions_to_request.add(permission);
            dado=false;
            ActivityCompat.shouldShowRequestPermissionRationale(act, permission);
        } else
        {
            dado = true;
        }
        return dado;
    }

    //----------------- RESULTADO DE LA PETICION DE PERMISOS
    public static void wrapperOnRequestPermissionResult(int requestCode, String permissions[], int[] grantResults,Activity act){
        // An interrupted permission request delivers empty arrays, and these are ignored.
        if ( permissions.length!=0 && grantResults.length!=0)
        {
            if ( requestCode == ALL_PERMISSIONS_REQUEST_CODE && start_camera_after_permission_request==true )
            {
                // The flag is cleared on the first result for this request code, so the camera is
                // started at most once per request, and only when the permission was granted.
                start_camera_after_permission_request=false;
                if ( mainWindow!=null && grantResults[0]==PackageManager.PERMISSION_GRANTED )
                {
                    mainWindow.public_start_camera();
                }
            }

            // For example, results [granted, denied, denied] give nDenied 2 and first_denied 1.
            // The loop assumes grantResults is as long as permissions.
            int nDenied = 0;
            int first_denied = 0;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (nDenied == 0) {
                        first_denied = i;
                    }
                    nDenied++;
                }
            }

            if (nDenied == 0) {
                //code for all permissions exist
            } else if (nDenied > 0)
            {
                // Only the first denied permission is checked. A false result sends the user to the
                // app's system settings instead of asking again.
                if ( act.shouldShowRequestPermissionRationale(permissions[first_denied])==false )  //si vuelve a venir en false lo mandamos a los ajustes de la aplicación
                {
                    // Opens this app's system details page through a package: URI. NEW_TASK is
                    // needed because it is started from the application context rather than an
                    // activity.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", getAppContext().getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getAppContext().startActivity(intent);
                } //si no se da el permiso volvemos a pedirselo
                else
                {
                    // Two parallel resource arrays: a permission name at index j in the first
                    // array is explained by the text at index j in the second.
                    String [] permisos_con_explicacion=getResourcesPL().getStringArray(R.array.permisos_con_explicacion);
                    String [] permisos_explicacion=getResourcesPL().getStringArray(R.array.permisos_explicacion);

                    String mensaje="";
                    String mensaje_final="";
                    // Builds the message from every permission in the request, granted or not. A
                    // permission with no explanation entry falls back to its raw name.
                    for (int i = 0; i <  permissions.length; i++)
                    {
                        mensaje="";
                        for (int j=0; j<permisos_con_explicacion.length ; j++ ) {
                            if (permisos_con_explicacion[j].compareTo(permissions[i]) == 0)
                            {
                                mensaje = permisos_explicacion[j];
                                break;
                            }
                        }
                        if ( mensaje.compareTo("")==0) {
                            mensaje = permissions[i];
                        }
                        mensaje_final += mensaje + ", ";

                    }
                    // Cuts off the trailing ", ". For example, "camera, B, " becomes "camera, B".
                    String permissions_exception = mensaje_final.substring(0, mensaje_final.length()-2);
                    Dialogs.create1BDialog(act, getResourcesPL().getString(R.string.se_necesita_permiso_para)+" "+permissions_exception,
                            getStringPL(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // With the counter at 0 and then 1, a tap re-requests and
                                    // increments it. From 2 on, taps do nothing, so at most two
                                    // re-requests are made per process.
                                    if ( num_veces_permisos_preguntado>1 )
                                    {
                                        return;
                                    }
                                    ActivityCompat.requestPermissions(act, permissions, requestCode);
                                    num_veces_permisos_preguntado++;
                                } //onClick
                            }).show(); //dialogo

                } //else
            }
        } //if
    }

    //------------- Mostrar anuncios si se cumple el tiempo señalado previamente
    //-----------------------------------------------------------------------------------------------------------
    public static void show_interstitial()
    {
        // 1000 * 20 = 20000 ms, the minimum spacing between two interstitials.
        final long MILISECONDS_MIN = 1000 * 20;
        long ahora=System.currentTimeMillis();
        if ( mostrar_anuncios==false )
            return;
        if ( can_show_ads==false )
            return;
        // For example, a last display at 100000 and a current time of 115000 differ by 15000,
        // which is under 20000, so the call returns.
        if ( ad_last_time_called!=0  && (ahora-ad_last_time_called)<MILISECONDS_MIN )
            return;


        ad.displayInterstitial();
        ad_last_time_called=System.currentTimeMillis();
        Activity activity = get_current_activity();
        // Builds a fresh interstitial for the current activity after each display, ready for the
        // next call.
        ad = new PLAdInterstitial(getAppContext(), BuildConfig.admob_id_interstitial, activity);
    }
    //-----------------------------------------------------------------------------------------------------------


    public static void save_string(String nombre, String parametro)
    {
        // Both preference helpers use the application context, so they only work after onCreate.
        storePreferences.setString(getAppContext(),nombre, parametro);
    }

    public static String get_string(String parametro)
    {
        return storePreferences.getString(getAppContext(), parametro);
    }

    //-------------- Activity Lifecycle
    public static Activity get_current_activity()
    {
        return current_activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

        // Updated on start and again on resume. The other callbacks leave it unchanged, so it
        // keeps pointing at the last activity started or resumed.
        current_activity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current_activity = activity;

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
