package com.dalbenex.eyecareplus.trainings;

import android.app.Activity;

public class ComplexActivity extends Activity {}
