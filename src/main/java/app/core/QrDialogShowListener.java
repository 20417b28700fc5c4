/*
 * When the login dialog is shown, it loads the QR code image from the app's image URL into the
 * dialog's image view through Glide, with an alert icon as the error drawable. It then styles the
 * submit button and gives it focus.
 */
package app.core;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.pribenia.flix.LoginActivity;
import com.pribenia.flix.SafeImageView;

public final class QrDialogShowListener implements DialogInterface.OnShowListener {

    @Override
    public final void onShow(DialogInterface dialogInterface) {

        LoginActivity activity = this.activity;
        SafeImageView image = qrImage;
        int i = LoginActivity.stateFlag;

        LoginActivity loadActivity = activity;
        try {

            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(loadActivity).load(CacheBuster.getAppImageUrl("qrcode.php")).error(android.R.drawable.ic_dialog_alert)).into(image);
        } catch (Exception exception) {
            // Only exceptions thrown while setting up the request reach this catch; a load that
            // fails later shows the error drawable instead of this text.
            errorText.setText("Não foi possível carregar o QR Code agora. Verifique sua conexão e tente novamente.");
        }
        // Styling and focus happen whether or not the image request succeeded, so key navigation
        // always starts on the button.
        activity.styleButton(submitButton);
        submitButton.requestFocus();
    }

    public QrDialogShowListener(LoginActivity loginActivity, SafeImageView  safeImageView, TextView textView, Button  button) {
        this.activity = loginActivity;
        this.qrImage = safeImageView;
        this.errorText = textView;
        this.submitButton = button;


    }

    public final LoginActivity activity;
    public final TextView errorText;
    public final SafeImageView qrImage;
    public final Button submitButton;
}
