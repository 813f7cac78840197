/*
 * Enables a button and reports to a shared listener according to whether a set of text fields are
 * all non-empty. A ButtonBinder wraps the button, bindFields stores the fields and attaches one
 * watcher to each, and every text change rechecks all fields and notifies the static listener
 * given to setListener.
 */
package com.mellevan.children.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.mellevan.children.listener.FormStateListener;

public class FormValidator {

    /**
     * Static and shared by every binder, so the latest setListener call wins; it must be set
     * before any bound field changes, because onTextChanged calls it without a null check.
     */
    static FormStateListener listener;

    public static void setListener(FormStateListener formListener){
        listener = formListener;
    }


    public static class ButtonBinder{
        private TextView button;
        private TextView[] fields;

        public ButtonBinder(TextView button){
            this.button = button;
        }

        public ButtonBinder bindFields(TextView ... fields){
            this.fields = fields;
            attachWatchers();
            return this;
        }

        private void attachWatchers(){
            for(TextView field : fields){
                field.addTextChangedListener(new FieldTextWatcher());
            }
        }

        /**
         * Stops at the first field whose text is empty; with no fields it returns true.
         */
        private boolean allFieldsFilled(){
            for(TextView monitoredField : fields){
                if(TextUtils.isEmpty(String.valueOf(monitoredField.getText()))){
                    return false;
                }
            }
            return true;
        }

        private class FieldTextWatcher implements TextWatcher {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(allFieldsFilled()){
                    listener.onFieldsFilledChanged(true);
                    button.setEnabled(true);
                }else {
                    listener.onFieldsFilledChanged(false);
                    button.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        }
    }
}
