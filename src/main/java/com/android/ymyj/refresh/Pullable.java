/*
 * Declares two checks reporting whether content can currently be pulled down or up.
 */
package com.android.ymyj.refresh;

public interface Pullable {  
    boolean canPullDown();  
      
    boolean canPullUp();  
}
