/*
 * Shows an alert dialog whose buttons write a shared task_mode flag, while a background AsyncTask
 * polls that flag and calls the listener once OK has been pressed. Call start_dialog before or
 * alongside diag_show2 so that a poller exists to see the OK press. Cancel or stop_dialog ends the
 * poller by setting task_mode to 0.
 */
package myclass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.EditText;

public class MYdialog {
Listener_dialog di_lis;
Context cc;
public int diag_id;
public String diag_s1;

/**
 * Shared between the UI thread and the poller: 0 stops polling, 1 is running, -1 is dialog shown,
 * and 2 means OK was pressed; volatile makes each thread see the other's writes.
 */
public volatile int task_mode;
public int handler_mode;
public DialogTask di_task;



public MYdialog(Context _cc,Listener_dialog di, int _imode){
    cc=_cc;
    handler_mode=_imode;
    di_lis = di;
}
public void init_dialog(){
    task_mode=0;
}
public void start_dialog(){
    task_mode=1;
    di_task = new DialogTask();
    di_task.execute();
}
public void stop_dialog(){
    task_mode=0; // stops the background task
}

// Polls task_mode every 100 ms for up to 60 s and notifies the listener once OK was pressed
public class DialogTask extends AsyncTask<Void,Void,Void>{

    @Override
    protected Void doInBackground(Void... params) {
        int inum;
        // Gives 600 checks of 100 ms each, about 60 s, and stops early once task_mode becomes 0.
        for (inum=0;inum<600&&task_mode!=0;inum++){
            if(task_mode==2){
                Log.d("tag","Task_mode");
                // Runs on the AsyncTask worker thread, not the UI thread, and passes handler_mode
                // rather than diag_id.
                di_lis.DiMessage(handler_mode);
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            }

    return null;
    }
}
public void diag_show2(int id,String stit,String smsg,String sok ,String scancel, int icon,int mod_et){
         AlertDialog.Builder builder= new AlertDialog.Builder(cc);
         final AlertDialog alert = builder.create();

         diag_id = id;
         // -1 is nonzero, so a poller that is already running keeps looping without firing the
         // listener.
         task_mode=-1;
    final EditText et1 = new EditText(cc);
         alert.setTitle(stit);
         alert.setMessage(smsg);
         alert.setIcon(icon);
         if(mod_et==1) alert.setView(et1);

         alert.setButton(DialogInterface.BUTTON_POSITIVE, sok, new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int which) {
                  task_mode=2;
                  // et1 is created even when it is not attached, so without mod_et==1 this stores
                  // an empty string.
                  diag_s1=et1.getText().toString();
             }
         });


         alert.setButton(DialogInterface.BUTTON_NEGATIVE, scancel, new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int which) {
                 task_mode = 0; // stops the background task
             }
         });
         alert.setCancelable(false);
         alert.show();

}
}
