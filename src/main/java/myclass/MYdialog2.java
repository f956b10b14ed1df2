/*
 * Shows an alert dialog with OK and Cancel and an optional text field, using the wrapped Context.
 * Both buttons go to the same onClick, which reports the stored dialog number, the pressed button
 * and the field's text to the listener.
 */
package myclass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;

import java.util.Timer;

public class MYdialog2 extends ContextWrapper implements DialogInterface.OnClickListener, DialogInterface.OnShowListener{
    final boolean DEBUG=true;
    Context cc;
    int number;
    Timer timer;
    MY2dialog_i listener;

    AlertDialog alert;
    String sok="OK";
    String scancel="Cancel";
    EditText et1;

    final Handler handler=new Handler();
    int stat=0;
    /**
     * The wrapped base context becomes this object's context, which the dialog builder and the
     * EditText in show use.
     */
    public MYdialog2(Context base,MY2dialog_i listener){
        super(base);
        this.listener=listener;
    }
    public void msg(String s){if (DEBUG) Log.d("tag","D2)"+s);};
    void show(int num,String stitle, String smessage, int inmod){
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
         alert = builder.create();

        number = num;
        alert.setTitle(stitle);
        alert.setMessage(smessage);
        alert.setIcon(android.R.drawable.ic_dialog_info);
        et1 = new EditText(this);
        // et1 is built even when inmod is not 1, so onClick can always read it and gets an empty
        // string in that case.
        if(inmod==1) alert.setView(et1);
        alert.setButton(DialogInterface.BUTTON_POSITIVE, sok, this);
        alert.setButton(DialogInterface.BUTTON_NEGATIVE,scancel, this);
        alert.setOnShowListener(this);
        alert.setCancelable(false);
        alert.show();
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String s1=et1.getText().toString();
        // which is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE, so the listener tells OK
        // from Cancel by that value.
        listener.dialog_click(number,which,s1);
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }
    public class di2task extends AsyncTask<Void,Void,Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Flips stat between 0 and 1 on each run.
            stat=1-stat;

            return null;
        }
    }


}
