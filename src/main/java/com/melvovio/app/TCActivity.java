package com.melvovio.app;

import androidx.appcompat.app.AppCompatActivity;

/** The app's base activity, which every activity of the app extends. */
public class TCActivity extends AppCompatActivity {
}
