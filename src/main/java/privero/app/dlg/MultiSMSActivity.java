package privero.app.dlg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hbb20.CountryCodePicker;

import privero.app.R;

import java.util.ArrayList;
import java.util.Collections;

import ui.phone.ItemClickHandler;
import ui.phone.Recipient;
import ui.phone.RecipientAdapter;

/**
 * Keeps a list of SMS recipients (name, number with country code, locked or not). Done returns the
 * numbers to MainActivity (request 10007) as one comma-separated string in EXTRA_NUMBERS, each
 * with "+" and country code ("+4915112345678,+447700900123"), as MessageBird.SendViaMessageBird splits them.
 */
public class MultiSMSActivity extends Activity {
    public static final String EXTRA_NUMBERS = "numbers";

    /** Shown by the adapter, which edits, sorts and removes its items in place. */
    public final ArrayList<Recipient> entries = new ArrayList<>();
    public RecipientAdapter adapter;
    public EditText nameField;
    public EditText numberField;
    public CountryCodePicker picker;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle("Recipients");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        nameField = new EditText(this);
        nameField.setHint("Name");
        root.addView(nameField);

        LinearLayout numberRow = new LinearLayout(this);
        picker = new CountryCodePicker(this);
        numberField = new EditText(this);
        numberField.setHint("Mobile number");
        numberField.setInputType(InputType.TYPE_CLASS_PHONE);
        picker.setEditText_registeredCarrierNumber(numberField);
        numberRow.addView(picker);
        numberRow.addView(numberField, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(numberRow);

        Button add = new Button(this);
        add.setText("Add");
        add.setOnClickListener(v -> addRecipient());
        root.addView(add);

        // The adapter inflates the recipient row layout itself.
        adapter = new RecipientAdapter(this, R.layout.dialog_multi_sms_row, entries);
        adapter.recipients = entries;
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ItemClickHandler(0, this));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> returnNumbers());
        root.addView(done);
        setContentView(root);
    }

    /** Adds the typed name and number; an empty number adds nothing. */
    public void addRecipient() {
        if (picker.getCarrierNumber().isEmpty()) {
            return;
        }
        entries.add(new Recipient(nameField.getText().toString(), picker.getFullNumberWithPlus(), false));
        Collections.sort(entries);
        adapter.notifyDataSetChanged();
        nameField.setText("");
        numberField.setText("");
    }

    public void returnNumbers() {
        StringBuilder numbers = new StringBuilder();
        for (Recipient recipient : entries) {
            if (numbers.length() > 0) {
                numbers.append(',');
            }
            numbers.append(recipient.number);
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_NUMBERS, numbers.toString()));
        finish();
    }
}
