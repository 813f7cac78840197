package com.mellevan.children.listener;

/**
 * The MuteListener a form screen gives FormValidator.
 */
public interface FormStateListener extends MuteListener {
}
