package com.module.palmeralabs.plutil.PLStorePreference;

import android.content.Context;
import android.content.SharedPreferences;

//----------------- Strings guardados en las preferencias de la aplicacion
public class storePreferences
{
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void setString(Context context, String nombre, String valor) {
        preferences(context).edit().putString(nombre, valor).apply();
    }

    // A name never saved reads as "".
    public static String getString(Context context, String nombre) {
        return preferences(context).getString(nombre, "");
    }
}
