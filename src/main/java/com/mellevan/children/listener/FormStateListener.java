/*
 * Single callback carrying whether every bound field currently holds a value.
 */
package com.mellevan.children.listener;

/**
 * FormValidator reports here whether all bound fields are filled.
 */
public interface FormStateListener {

    void onFieldsFilledChanged(boolean allFilled);
}
