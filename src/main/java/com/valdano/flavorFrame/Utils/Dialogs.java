/*
 * Builds, but does not show, an AlertDialog with one message and one positive button. The caller
 * must call show(), and the listener runs when the button is pressed.
 */
package com.valdano.flavorFrame.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class Dialogs
{
    //----------------- Dialogo con un mensaje y un boton
    public static AlertDialog create1BDialog(Activity act, String mensaje, String texto_boton, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(act)
                .setMessage(mensaje)
                .setPositiveButton(texto_boton, listener)
                .create();
    }
}
