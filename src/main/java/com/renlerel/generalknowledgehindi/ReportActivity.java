/*
 * Collects a problem report about one question and posts it to the app's server. onCreate
 * pre-fills name and email from shared preferences. The submit button checks name, email,
 * description and report category in that order, stopping at the first failure, then saves name
 * and email back to preferences and calls submitReport with the question id from the launching
 * intent. submitReport shows a progress dialog, queues a Volley POST whose form fields come from
 * getParams, and closes the screen only when the JSON reply has status success.
 */
package com.renlerel.generalknowledgehindi;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity
        extends AppCompatActivity {

    public EditText descriptionInput;
    public EditText nameInput;
    public EditText emailInput;
    public Pattern emailPattern;

    public String emailRegex = "\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}\\b";
    public RadioGroup categoryGroup;
    public SharedPreferences prefs;
    public Button submitButton;
    public App app;
    public ProgressDialog progressDialog;
    public ImageView closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_report);
        app = App.instance;
        prefs = app.getPreferences();
        emailPattern = Pattern.compile(emailRegex);
        // A full-size window with a transparent background lets the layout draw its own
        // dialog-like panel over the previous screen.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        closeButton = findViewById(R.id.cross1);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        categoryGroup = findViewById(R.id.category);
        descriptionInput = findViewById(R.id.description);
        nameInput = findViewById(R.id.name);
        emailInput = findViewById(R.id.email);
        submitButton = findViewById(R.id.report);

        // Empty strings are the defaults, so a first-time user sees blank name and email fields.
        String name = prefs.getString("name", "");
        String email = prefs.getString("email", "");
        nameInput.setText(name);
        emailInput.setText(email);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Errors left over from an earlier tap are cleared first, so only the current
                // failure is shown.
                descriptionInput.setError(null);
                nameInput.setError(null);
                emailInput.setError(null);

                if (nameInput.getText().toString().trim().isEmpty()) {
                    nameInput.setError("Required");
                    return;
                }
                if (!emailPattern.matcher(emailInput.getText()).find() || emailInput.getText().toString().
                        contains(" ")) {
                    emailInput.setError("Invalid email id");
                    return;
                }
                if (descriptionInput.getText().toString().trim().isEmpty()) {
                    descriptionInput.setError("Required");
                    return;
                }
                // getCheckedRadioButtonId returns -1 when no category is chosen, so the user must
                // pick one before anything is sent.
                int radioButtonId = categoryGroup.getCheckedRadioButtonId();
                if (radioButtonId == -1) {
                    Toast.makeText(getApplicationContext(), "Select any option", Toast.LENGTH_SHORT).show();
                    return;
                }

                String category = "";
                // Maps the checked radio id to the category string sent to the server; an id not
                // listed here leaves the empty string.
                switch (radioButtonId) {
                    case R.id.question:
                        category = "Question";
                        break;
                    case R.id.options:
                        category = "Options";
                        break;
                    case R.id.answer:
                        category = "Answer";
                        break;
                    case R.id.other:
                        category = "Other";
                        break;
                }

                // Saved before the request is sent, so the next report is pre-filled even if this
                // one fails.
                prefs.edit().putString("name", nameInput.getText().toString().trim()).commit();
                prefs.edit().putString("email", emailInput.getText().toString().trim()).commit();

                // A missing id extra becomes the string "-1".
                submitReport(category, descriptionInput.getText().toString().trim(),
                        nameInput.getText().toString().trim(), emailInput.getText().toString().trim(), getIntent().getIntExtra("id", -1) + "");
            }
        });
    }

    public void submitReport(final String category, final String description, final String name, final String email, final String id) {
        String url = app.getUrl() + "apis/report.php";
        // Any cached reply for this URL is dropped, so an earlier response is never reused.
        app.getRequestQueue().getCache().invalidate(url, true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("register", "response=" + response);
                        // The dialog is dismissed before parsing, so a malformed reply only logs
                        // the exception and leaves the form open.
                        progressDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only status "success" closes the screen; any other status shows the
                            // server's message and keeps the form for another try.
                            if (json.getString("status").equals("success")) {
                                Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                                finish();

                            } else {
                                Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        error.printStackTrace();

                        progressDialog.dismiss();

                        NetworkResponse response = error.networkResponse;

                        // Only server errors that carry a body are parsed for a message; timeouts
                        // and connection failures just dismiss the dialog.
                        if (error instanceof ServerError && response != null) {
                            try {
                                // The body is decoded with the charset named in the response
                                // headers, or UTF-8 when none is given.
                                String res = new String(response.data,
                                        HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                                JSONObject obj = new JSONObject(res);
                                Toast.makeText(ReportActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                                System.out.println("error" +obj);
                            } catch (UnsupportedEncodingException e1) {
                                // Couldn't properly decode data to string
                                e1.printStackTrace();
                            } catch (JSONException e) {
                                // returned data is not a JSON object
                                e.printStackTrace();
                            }
                        }

                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Log.d("login", "params");
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();

                //Adding parameters
                params.put("category", category);
                params.put("description", description);
                params.put("id", id);
                params.put("name", name);
                params.put("email", email);
                params.put("package", app.getPackageName());
                // The package name and signature hash are sent with every report.
                params.put("key", app.getSignatureHash());
                // the key is left out of the log
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.remove("key");
                Log.d("register", "params=" + new JSONObject(loggedParams));

                //returning parameters
                return params;
            }

        };
        // Shown after the request is built but before it is queued, so both listeners can dismiss
        // it.
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage("Submitting Report..");
        progressDialog.show();
        //adding the string request to request queue
        app.addToRequestQueue(stringRequest);

    }

}
