// Stand-in for the Audience Network SDK (ad services are not rebuilt here): what its callbacks hand back.
package com.facebook.ads;

public interface Ad {
}
