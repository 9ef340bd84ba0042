/*
 * Records whether the user accepted the terms, as the int 1 under key "accept" in the private
 * preferences file named by MyPREFERENCES, and shows the dialog that asks for acceptance. The
 * dialog holds links to the privacy policy and the terms, a checkbox and an accept button. The
 * button saves acceptance and closes the dialog only when the box is ticked. Callers check
 * isAccepted before calling showTandC.
 */
package com.quameLio.livechats;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

class TermsAndConditionsSaver {

    public static final String MyPREFERENCES="tandc";
    Context ctx;


    public SharedPreferences sharedPreferences;


    public TermsAndConditionsSaver(Context context){
        // Private mode leaves the file readable only by this app.
        sharedPreferences=context.getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
        ctx=context;
    }






    /**
     * Saves accepted value to shared prefs
     */
    public void iAcceptTerms(){
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putInt("accept",1);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // isAccepted returns true straight after.
        editor.apply();

    }



    /**
     * @return {@code true} if terms and conditions were previously accepted by user, otherwise, {@code false}
     */
    public boolean isAccepted(){
        // A missing key reads as 0, and any value other than 1 counts as not accepted.
        int accepted = sharedPreferences.getInt("accept", 0);
        if(accepted==1){
            return true;
        }
        else

            return false;
    }

    public void showTandC(){
        final Dialog myDialog;
        myDialog = new Dialog(ctx);
        myDialog.setContentView(R.layout.tc_dialog);
        // Back and outside taps cannot close the dialog; only accepting with the box ticked does.
        myDialog.setCancelable(false);

        TextView link = myDialog.findViewById(R.id.hyperlink);
        TextView link1 = myDialog.findViewById(R.id.hyperlinkterms);
        Button iAccept= myDialog.findViewById(R.id.iAccept);
        final CheckBox check = myDialog.findViewById(R.id.check);

        link.setText(Html.fromHtml("<a href='https://policy.example/privacy'> And privacy policy  </a>"));
        link1.setText(Html.fromHtml("<a href='https://policy.example/terms'>Terms and conditions</a>"));
        // Makes the HTML anchors tappable so they open their targets.
        link.setMovementMethod(LinkMovementMethod.getInstance());
        link1.setMovementMethod(LinkMovementMethod.getInstance());

        iAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(check.isChecked()){
                    iAcceptTerms();
                    myDialog.dismiss();
                }
                else{
                    Toast.makeText(ctx,"Confirm Terms and Conditions, to proceed",Toast.LENGTH_SHORT).show();
                }


            }
        });

        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        myDialog.show();

    }
}
