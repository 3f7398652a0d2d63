package com.melvovio.app.loopdcontainer;

import com.melvovio.app.TCActivity;

/** The Loopd container app's access code screen. */
public class LoopdAccessCodeActivity extends TCActivity {
}
