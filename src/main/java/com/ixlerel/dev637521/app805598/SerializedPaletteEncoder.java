package com.ixlerel.dev637521.app805598;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Writes the palette, wrapped in SerializablePalette, with Java serialization. The stream is
 * flushed but left open for the caller.
 */
public class SerializedPaletteEncoder implements com.bumptech.glide.load.f {
    private static boolean serialize(com.bumptech.glide.load.b.l<android.support.v7.d.b> resource, OutputStream stream) {
        final android.support.v7.d.b palette = resource.a();
        final SerializablePalette serializablePalette = new SerializablePalette(palette);
        try {
            ObjectOutputStream objectStream;
            objectStream = new ObjectOutputStream(stream);
            objectStream.writeObject(serializablePalette);
            // Success is reported only after the flush pushes the buffered object data out. Any
            // IOException yields false instead of being thrown.
            try {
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
    public final String a() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

    @Override
    public final boolean a(Object data, OutputStream stream) {
        return serialize((com.bumptech.glide.load.b.l) data, stream);
    }
}
