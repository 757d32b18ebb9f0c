// Stand-in for Tencent GDT / Youlianghui (com.qq.e, ad SDK, not served): plain stand-in; ad layouts.
package com.qq.e.comm.constants;

public interface AdPatternType {
    int NATIVE_2IMAGE_2TEXT = 1;
    int NATIVE_VIDEO = 2;
    int NATIVE_3IMAGE = 3;
    int NATIVE_1IMAGE_2TEXT = 4;
}
