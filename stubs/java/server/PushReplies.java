package server;

import app.messages2.Event4;
import app.messages2.ModeMessage2;
import app.messages2.PushSettingsMessage;
import app.messages2.SingleMessage;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.ByteArrayOutputStream;

import server.StandInServer.Frame;

/**
 * Stands for the main server's push side (message ids of app.auth.MessageType, category 8):
 * START_SCREEN serves the signed-in account's kept start screens once, PUSH_EVENT records a push's
 * received/clicked/deleted event on the account, UPDATE_NOTIFICATION_SETTINGS keeps whether the
 * account's notifications are on. The FCM token (REGISTER_FCM_TOKEN) is MainServer's.
 */
final class PushReplies {
    static final int START_SCREEN = 0x0B, PUSH_EVENT = 0x0C, UPDATE_NOTIFICATION_SETTINGS = 0x0E;

    private PushReplies() {
    }

    /** The answer to one of these messages, or null for any other. */
    static Frame answer(MainServer server, Frame q) throws Exception {
        if (q.category != MainServer.DATA) return null;
        switch (q.subtype) {
            case START_SCREEN: {
                MainServer.Account a = server.signedIn(MessageNano.mergeFrom(new SingleMessage(), q.body).payload);
                // StartScreenStatus: SHOW_START_SCREEN 1, DO_NOT_SHOW_START_SCREEN 2; field 2: the screens
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bytes.write(field(1, a.startScreens.isEmpty() ? 2 : 1, null));
                for (String[] s : a.startScreens) bytes.write(field(2, 0, screen(s)));
                a.startScreens.clear();
                return new Frame(q.category, q.subtype, bytes.toByteArray());
            }
            case PUSH_EVENT: {
                Event4 e = MessageNano.mergeFrom(new Event4(), q.body);
                server.signedIn(e.source).pushEvents.add(e.getTag() + " " + e.getKind());
                // PushEventStatus PUSH_EVENT_SAVED
                return new Frame(q.category, q.subtype, new ModeMessage2().setMode(1));
            }
            case UPDATE_NOTIFICATION_SETTINGS: {
                PushSettingsMessage m = MessageNano.mergeFrom(new PushSettingsMessage(), q.body);
                server.signedIn(m.headers).notificationsEnabled = m.enabled;
                return new Frame(q.category, q.subtype, new byte[0]);
            }
            default:
                return null;
        }
    }

    /** A start screen (app.messages2.DeviceInfo3): type, title, subtitle, content, image URL, button text. */
    private static byte[] screen(String[] s) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(field(1, Integer.parseInt(s[0]), null));
        // fields 2-6: model = title, region = subtitle, serial = content, firmware = image, locale = button
        int[] order = {2, 6, 3, 4, 5};
        for (int i = 0; i < 5; i++) bytes.write(field(order[i], 0, s[i + 1].getBytes("UTF-8")));
        return bytes.toByteArray();
    }

    private static byte[] field(int number, int value, byte[] data) throws Exception {
        byte[] out = new byte[16 + (data == null ? 0 : data.length)];
        CodedOutputByteBufferNano o = CodedOutputByteBufferNano.newInstance(out);
        if (data == null) o.writeInt32(number, value);
        else o.writeBytes(number, data);
        byte[] r = new byte[out.length - o.spaceLeft()];
        System.arraycopy(out, 0, r, 0, r.length);
        return r;
    }
}
