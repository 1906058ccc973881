package com.dalbenex.eyecareplus.activity.actionbar;

import android.app.Activity;

public class ActionBarTestActivity extends Activity {}
