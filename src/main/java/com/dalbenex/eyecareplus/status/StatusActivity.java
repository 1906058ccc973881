package com.dalbenex.eyecareplus.status;

import android.app.Activity;

public class StatusActivity extends Activity {}
