/*
 * Glide encoder that writes a Palette to the stream with Java serialization, through
 * SerializablePalette. It returns false on any write failure and never throws. The
 * ObjectOutputStream is flushed but not closed, so the caller's stream stays open.
 */
package com.ixlerel.dev637521.app805598;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializedPaletteEncoder implements ResourceEncoder {
    private static boolean serialize(Resource<Palette> resource, OutputStream stream) {
        final Palette palette = resource.get();
        final SerializablePalette serializablePalette = new SerializablePalette(palette);
        try {
            // Creating the object stream writes its header to the stream at once.
            final ObjectOutputStream objectStream = new ObjectOutputStream(stream);
            objectStream.writeObject(serializablePalette);
            try {
                // Without the flush, buffered object data could stay in the object stream and
                // never reach the caller's stream.
                objectStream.flush();
                return true;
            } catch (IOException ex) {
                return false;
            }
        } catch (IOException ex) {
            return false;
        }
    }

    @Override
    public final String getId() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

    @Override
    public final boolean encode(Object data, OutputStream stream) {
        return serialize((Resource) data, stream);
    }
}
