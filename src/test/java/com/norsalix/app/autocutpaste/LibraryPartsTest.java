/*
 * Checks four pieces of bundled library code under Robolectric, one per test: the Appnext database
 * singleton and its logging, a binder stub that serves a single interface descriptor, Glide's
 * bitmap-to-drawable transcoder, and the tables of resource-ID constants. Each test builds its
 * subject directly on the Robolectric application and asserts only observable results: object
 * identity, open state, log entries, reply parcels and resource names.
 */
package com.norsalix.app.autocutpaste;

import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;

import com.appnext.base.Appnext;
import com.appnext.base.a.a.a_2;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import app.dimens.Dimens;
import app.resources.DimenRes;
import app.resources.DrawableRes;
import graphics.transcode.BitmapDrawableTranscoder;
import ipc.stub.BinderStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Test
    public void appnextDatabaseIsOneReferenceCountedHandle() {
        // init runs before the first aV call, and the assertSame then requires repeated aV calls
        // to yield one shared object.
        Appnext.init(RuntimeEnvironment.getApplication());
        a_2 db = a_2.aV();
        assertSame(db, a_2.aV());

        SQLiteDatabase first = db.aW();
        assertSame(first, db.aW());
        // The test expects a count: the database obtained by two aW calls must stay open after one
        // aX and be closed after a second, so every aW has to be matched before the handle closes.
        db.aX();
        assertTrue(first.isOpen());
        db.aX();
        assertFalse(first.isOpen());

        // Clearing the captured logs first lets the isEmpty check count only output from the next
        // call.
        ShadowLog.clear();
        a_2.a(99, new RuntimeException("unknown scope"));
        assertTrue(ShadowLog.getLogsForTag("Appnext").isEmpty());
        // get(0) is the disk-full entry only because the log was cleared and the call with 99
        // added nothing under this tag; the logged throwable must be the one passed in.
        a_2.a(a_2.a_3.DatabaseOrDiskFull$53629b42, new RuntimeException("disk full"));
        assertEquals("disk full", ShadowLog.getLogsForTag("Appnext").get(0).throwable.getMessage());
    }

    @Test
    public void binderStubServesItsOwnDescriptorOnly() throws Exception {
        // The anonymous subclass doubles the first int of the request, so writing 21 must read
        // back 42.
        BinderStub stub = new BinderStub("test.Service") {
            @Override
            protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
                reply.writeInt(data.readInt() * 2);
                return true;
            }
        };
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The interface token must come before the payload, because handleTransaction reads the
        // int straight away and so expects the token already consumed.
        data.writeInterfaceToken("test.Service");
        data.writeInt(21);
        // Writing leaves the position at the end, so it is rewound to 0 before transact reads; the
        // reply is rewound the same way before readInt.
        data.setDataPosition(0);
        assertTrue(stub.transact(1, data, reply, 0));
        reply.setDataPosition(0);
        assertEquals(42, reply.readInt());

        Parcel other = Parcel.obtain();
        other.writeInterfaceToken("other.Service");
        other.setDataPosition(0);
        // As across processes, the refusal comes back in the reply.
        Parcel refused = Parcel.obtain();
        // The return value is not checked; only the exception written into the reply counts.
        stub.transact(1, other, refused, 0);
        try {
            // readException rethrows the SecurityException the stub wrote into the reply; if
            // nothing was written, execution reaches fail.
            refused.readException();
            fail("another descriptor was served");
        } catch (SecurityException expected) {
        }
    }

    @Test
    public void transcoderWrapsTheBitmapInADrawable() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Resource<BitmapDrawable> drawable = new BitmapDrawableTranscoder(RuntimeEnvironment.getApplication().getResources())
                .transcode(BitmapResource.obtain(bitmap, new BitmapPoolAdapter()), new Options());
        // assertSame shows the drawable wraps the very bitmap passed in, not a copy.
        assertSame(bitmap, drawable.get().getBitmap());
    }

    @Test
    public void resourceIdTablesNameThePackagedResources() throws Exception {
        // Dimens and DimenRes are both checked against R.dimen, so each of their constants must
        // equal the packaged ID of the same name.
        checkIds(Dimens.class, R.dimen.class, "dimen");
        checkIds(DimenRes.class, R.dimen.class, "dimen");
        checkIds(DrawableRes.class, R.drawable.class, "drawable");
    }

    private static void checkIds(Class<?> table, Class<?> r, String type) throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // getFields returns public fields only, inherited ones included, and each is read as a
        // static int, so a public field that is not a static int makes the test throw.
        for (Field field : table.getFields()) {
            int id = field.getInt(null);
            // Each field gets three checks: the ID resolves to an entry with the field's name,
            // that entry has the expected type, and the ID equals the R constant of the same name,
            // with the field name as the failure message.
            assertEquals(field.getName(), resources.getResourceEntryName(id));
            assertEquals(type, resources.getResourceTypeName(id));
            assertEquals(field.getName(), r.getField(field.getName()).getInt(null), id);
        }
    }
}
