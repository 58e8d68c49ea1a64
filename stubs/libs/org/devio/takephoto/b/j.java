// Stand-in for TakePhoto's TResult (ProGuard-renamed b.j): the images of one take; a() the first.
package org.devio.takephoto.b;

import java.util.ArrayList;
import java.util.List;

public class j {
    private final List<i> images;

    public j(List<i> images) {
        this.images = images == null ? new ArrayList<i>() : images;
    }

    public i a() {
        return images.isEmpty() ? null : images.get(0);
    }
}
