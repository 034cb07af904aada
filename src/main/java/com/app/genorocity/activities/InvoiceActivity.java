/*
 * Shows one transaction as an invoice screen and can save that screen as a single-page PDF in the
 * public Downloads folder. onCreate calls fillData, which reads a TransactionDetail from the
 * launching intent, picks a logo by build flavour and sets mFileName. Tapping the download menu
 * item checks storage permissions first. If they are granted, createPdf runs at once. Otherwise it
 * runs from onRequestPermissionsResult after the user grants them. createPdf draws the invoice
 * view into a PDF page, writes it under mFileName and then posts a notification that opens the
 * file through a FileProvider URI.
 */
package com.app.genorocity.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.app.flavour.util.FlavourConstants;
import com.app.genorocity.R;
import com.app.genorocity.objects.TransactionDetail;
import com.app.genorocity.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class InvoiceActivity extends BaseActivity {

    /**
     * Built in fillData and read later by createPdf, so fillData must have run before a download.
     */
    private String mFileName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        setToolBar();
        setTitle(R.string.invoice);
        fillData();

    }

    /**
     * Without extras the activity closes at once, so every view below is filled only when a
     * transaction was passed in.
     */
    private void fillData() {
        if (getIntent().getExtras() != null) {

            ImageView logo = findViewById(R.id.logo);
            TextView website = findViewById(R.id.website);
            TextView mail = findViewById(R.id.support_mail);
            TextView date = findViewById(R.id.date);
            TextView name = findViewById(R.id.name);
            TextView payableTo = findViewById(R.id.payable_to);
            TextView invoiceNo = findViewById(R.id.invoice_no);
            TextView description = findViewById(R.id.description);
            TextView qty = findViewById(R.id.qty);
            TextView price = findViewById(R.id.price);
            TextView subTotal = findViewById(R.id.sub_total);
            TextView rewardPoint = findViewById(R.id.reward_point);
            TextView rewardTransactionCost = findViewById(R.id.reward_transaction_cost);
            TextView totalPayed = findViewById(R.id.total_payed);
            TextView finalPrice = findViewById(R.id.final_price);

            // Each listed flavour gives the same "Invoice_" prefix and differs only in the logo
            // drawable.
            switch (FlavourConstants.CURRENT_FLAVOUR) {
                case GENOROCITY:
                    mFileName = "Invoice_";
                    logo.setImageDrawable(getResources().getDrawable(R.drawable.logo));
                    break;
                case REWARDSFIT:
                    mFileName = "Invoice_";
                    logo.setImageDrawable(getResources().getDrawable(R.drawable.fitfil_logo));
                    break;
                case PAYNGO:
                    mFileName = "Invoice_";
                    logo.setImageDrawable(getResources().getDrawable(R.drawable.payngo_logo));
                    break;
                case SHERBYCOIN:
                    mFileName = "Invoice_";
                    logo.setImageDrawable(getResources().getDrawable(R.drawable.sherbycoin_logo));
                    break;
                case GOPEPPE:
                    mFileName = "Invoice_";
                    logo.setImageDrawable(getResources().getDrawable(R.drawable.gopeppe_logo));
                    break;
            }

            // Read as a Parcelable under the "transaction_data" key; its fields drive every text
            // below.
            TransactionDetail transactionDetail = getIntent().getExtras().getParcelable("transaction_data");

            // With an invoice number "A17", the name becomes "Invoice_A17.pdf", and saving again
            // overwrites that same file.
            mFileName += transactionDetail.getInvoiceNumber() + ".pdf";

            website.setText(transactionDetail.getOrganizationURL());
            mail.setText(transactionDetail.getOrganizationEmail());


            name.setText(transactionDetail.getPayerName());
            payableTo.setText(transactionDetail.getPayeeName());
            invoiceNo.setText(transactionDetail.getInvoiceNumber());
            description.setText(transactionDetail.getItemName());
            qty.setText("1");
            // A status id of 1 with an actual amount of 0 falls back to the string amount, parsed
            // as a float. Every other case shows the actual amount, and quantity is always shown
            // as 1.
            if (transactionDetail.getTransStatusId() == 1 && transactionDetail.getActualAmount() == 0) {
                price.setText("$" + Float.parseFloat(transactionDetail.getAmount()));
                subTotal.setText("$" + Float.parseFloat(transactionDetail.getAmount()));
            } else {
                price.setText("$" + transactionDetail.getActualAmount());
                subTotal.setText("$" + transactionDetail.getActualAmount());
            }

            // The reward row stays hidden unless some reward points were applied.
            if (transactionDetail.getRewardPointAmount() > 0) {
                findViewById(R.id.reward_container).setVisibility(View.VISIBLE);
                // Rounding to cents here works by scaling: 3.456 becomes 345.6, which rounds to
                // 346 and divides back to 3.46.
                rewardPoint.setText("-$" + String.valueOf(Math.round(transactionDetail.getRewardPointAmount() * 100f) / 100d));
                // The extra cost is reward plus gateway minus actual. For example, 2.5 + 10 - 12 =
                // 0.5 is shown as "+$0.5", and a negative result is clamped to 0.
                float transactionCost = transactionDetail.getRewardPointAmount() + transactionDetail.getGateWayAmount() - transactionDetail.getActualAmount();
                rewardTransactionCost.setText("+$" + String.valueOf(Math.round((transactionCost < 0 ? 0 : transactionCost) * 100f) / 100d));
            }

            // Fills the "total paid" label with the gateway type via String.format.
            totalPayed.setText(String.format(getString(R.string.total_paid), transactionDetail.getGatewayType()));

            // Float.parseFloat can throw on a non-numeric amount, so the final price line is
            // guarded. On failure it keeps its layout text.
            try {
                if (transactionDetail.getTransStatusId() == 1 && transactionDetail.getGateWayAmount() == 0) {
                    float finalPriceAmount = Float.parseFloat(transactionDetail.getAmount());
                    finalPrice.setText("$" + String.valueOf(Math.round(finalPriceAmount * 100f) / 100d));
                } else {
                    finalPrice.setText("$" + String.valueOf(Math.round(transactionDetail.getGateWayAmount() * 100f) / 100d));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Converts the creation timestamp from the ISO-like pattern with milliseconds into
            // day/month/year with 12-hour time and AM/PM.
            date.setText(AppUtils.convertUGCDate("yyyy-MM-dd'T'HH:mm:ss.SSS", transactionDetail.getCreatedOn(), "dd/MM/yyyy hh:mm a"));

        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.download_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            // If permission is missing, checkPermission starts the request and returns false. The
            // PDF is then created later by the permission callback instead.
            case R.id.download:
                if (checkPermission())
                    createPdf();
                break;
        }
        // Handled items still return the superclass result, so the base activity also sees every
        // selection.
        return super.onOptionsItemSelected(item);
    }

    private void createPdf() {
        View content = findViewById(R.id.invoice_container);
        // Caching the drawing lets getDrawingCache return a bitmap of the invoice as rendered on
        // screen.
        content.setDrawingCacheEnabled(true);
        Bitmap bitmap = content.getDrawingCache();
        PdfDocument document = new PdfDocument();
        // The page is sized to the bitmap's pixel width and height, so the whole invoice fits on
        // page 1 at 1:1 scale.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);

        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        // The page is painted white before the bitmap is drawn, so any transparent pixels come out
        // white in the PDF.
        paint.setColor(Color.parseColor("#ffffff"));
        canvas.drawPaint(paint);
        paint.setColor(Color.BLUE);
        canvas.drawBitmap(bitmap, 0, 0 , null);
        document.finishPage(page);

        // Targets the shared Downloads directory, and mkdirs creates it when it is absent.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        file.mkdirs();
        File file2 = new File(file.getAbsolutePath(), mFileName);
        // try-with-resources closes the stream. The PdfDocument is closed separately on each path
        // below.
        try (FileOutputStream out = new FileOutputStream(file2)) {
            document.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure shows the exception text to the user and returns without posting a
            // notification.
            Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
            document.close();
            return;
        }

        // close the document
        document.close();
        // Runs only after a successful write; the document is closed on both paths first.
        showNotification(file2);
    }

    private void showNotification(File file) {

        // The read and write grant flags let the viewing app open the content URI without storage
        // permissions of its own.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The authority is the app's package name plus ".fileprovider". The file must sit in a
        // location that provider exposes, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        intent.setDataAndType(uri, "application/pdf");

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,0);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O, notifications must name a channel. A "default" channel is created here
        // (recreating it each time has no further effect), and the builder below uses the same id.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel;
            notificationChannel = new NotificationChannel("default", getPackageName(), importance);
            notificationChannel.setDescription("default");
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Notification notification = new NotificationCompat.Builder(this, "default")
                .setContentTitle("Invoice saved")
                .setContentText(file.getName())
                .setSmallIcon(R.drawable.ic_generocity)
                .setContentIntent(pendingIntent)
                .build();

        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The fixed id 0 means each saved invoice replaces the previous notification rather than
        // adding another.
        notificationManager.notify(0, notification);
    }

    /**
     * Returns true only when both read and write storage are already granted. Every other path
     * requests them with code 6009 and returns false.
     */
    private boolean checkPermission() {
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                    .READ_EXTERNAL_STORAGE}, 6009);
        } else {
            // Rationale is due, meaning the user refused before, so a toast explains the need
            // before asking again.
            showToast("Please allow the permission to download invoice");
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                    .READ_EXTERNAL_STORAGE}, 6009);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. That is WRITE_EXTERNAL_STORAGE, the first entry in the
        // requested array.
        if (requestCode == 6009 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createPdf();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (int resultCode = 0; resultCode < permissions.length; resultCode++) {
                    // A denial with no rationale to show means the system will not prompt again,
                    // so the user is sent to app settings. This can open one dialog per such
                    // permission.
                    if (grantResults[resultCode] == PackageManager.PERMISSION_DENIED && !Boolean.valueOf(shouldShowRequestPermissionRationale
                            (permissions[resultCode]))) {
                        showPermissionAlertDialog();
                    }
                }
            }
        }
    }

    private void showPermissionAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permission Required");
        builder.setMessage("Storage permission is required to download invoice. Please allow permission in app setting.");
        builder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package:" URI with this app's name opens its own details page in system
                // settings.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
