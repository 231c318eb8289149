package compat;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the push SDK's activities. */
public class CompatActivity extends AppCompatActivity {
}
