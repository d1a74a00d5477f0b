/*
 * Builds error dialogs from a server error. Each public factory ends in forServerErrorWithFlags,
 * which first derives a DialogDefinition (message, title, buttons) from the error code and a
 * button flag mask. It then packs that definition, together with the error's code, request class
 * name and request uuid, into the fragment arguments. When a button is pressed, the whole argument
 * bundle travels with which in an ErrorDialogActionEvent on the default EventBus, so a subscriber
 * can tell which request failed.
 */
package pl.calvivio.taxi.ui.dialogs;

import android.content.Context;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.ErrorCode;
import pl.calvivio.taxi.models.api.ApiRequest;
import pl.calvivio.taxi.models.api.OrderPreviewRequest;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.events.ErrorDialogActionEvent;

public class ErrorDialog extends BaseDialog {

    /**
     * The argument keys written here are what subscribers read back from the bundle carried by
     * ErrorDialogActionEvent. "orderId" is present only for code 602 raised by an
     * OrderPreviewRequest whose order id is non-null.
     */
    private static ErrorDialog createWithError(DialogDefinition dialogDefinition, ServerError serverError) {
        ErrorDialog dialog = new ErrorDialog();
        Bundle args = new Bundle();
        args.putParcelable("dialogDefinition", dialogDefinition);
        int errorCode = serverError.getErrorCode();
        args.putInt("errorCode", errorCode);
        args.putString("requestClassName", serverError.getRequestClassName());
        args.putString("requestUuid", serverError.getRequestUuid());

        if (errorCode == 602) {
            ApiRequest request = serverError.getRequest();
            if (request instanceof OrderPreviewRequest) {
                Long orderId = ((OrderPreviewRequest) request).getOrderId();
                // putLong takes a primitive, so without this check a null Long would throw on
                // unboxing.
                if (orderId != null) {
                    args.putLong("orderId", orderId);
                }
            }
        }
        dialog.setArguments(args);
        return dialog;
    }

    private static DialogDefinition buildDefinition(Context context, int errorCode, int flags) {
        String message = ErrorCode.getErrorMessage(context, errorCode);
        boolean specialCase = false;
        // Code 10 gets the same buttons as code 900, but passes -1 as the title instead of the
        // error title.
        if (errorCode == 10) {
            specialCase = true;
        }
        DialogDefinition def = new DialogDefinition("ErrorDialog", message);
        def.setTitle(specialCase ? -1 : R.string.dialog_title_error);

        // the lowest set flag bit selects the button set; with no matching bit no buttons are set
        if (specialCase || errorCode == 900) {
            def.setButtons(R.string.button_cancel, R.string.button_call_bok);
        } else if (errorCode == 602) {
            def.setButtons(R.string.button_cancel, R.string.button_view_route);
        } else if ((flags & 0x1) == 0x1) {
            def.setButtons(R.string.button_exit, R.string.button_logout, R.string.button_retry);
        } else if ((flags & 0x10) == 0x10) {
            def.setButtons(R.string.button_exit, R.string.button_retry);
        } else if ((flags & 0x100) == 0x100) {
            def.setButtons(R.string.button_retry, -1);
        } else if ((flags & 0x1000) == 0x1000) {
            def.setButtons(R.string.button_cancel, R.string.button_retry);
        }
        return def;
    }

    /**
     * Uses flags 0, which matches no flag branch, so only codes 10, 900 and 602 get buttons
     * through this path.
     */
    public static ErrorDialog forErrorCode(Context context, int errorCode) {
        return forServerError(context, new ServerError(errorCode));
    }

    public static ErrorDialog forServerError(Context context, ServerError serverError) {
        return forServerErrorWithFlags(context, serverError, 0);
    }

    public static ErrorDialog forServerErrorWithFlags(Context context, ServerError serverError, int buttonsFlag) {
        DialogDefinition definition = buildDefinition(context, serverError.getErrorCode(), buttonsFlag);
        return createWithError(definition, serverError);
    }

    @Override
    protected void sendResult(String tag, int which) {
        Bundle args = getArguments();
        // Nothing is posted when the fragment has no arguments, because the event must carry them.
        if (args != null) {
            ErrorDialogActionEvent event = new ErrorDialogActionEvent(which, args);
            EventBus.getDefault().post(event);
        }
    }

}
