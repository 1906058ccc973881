package com.dalbenex.eyecareplus.activity.actionbar;

import android.app.Activity;

public class EyeGuideActionBarActivity extends Activity {}
