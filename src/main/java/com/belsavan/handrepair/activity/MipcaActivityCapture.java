package com.belsavan.handrepair.activity;

import android.app.Activity;

// SKELETON: to be written
public class MipcaActivityCapture extends Activity {
}
