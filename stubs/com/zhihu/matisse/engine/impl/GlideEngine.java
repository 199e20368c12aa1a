// Stands in for com.zhihu.matisse.engine.impl.GlideEngine (Matisse picker, not served): the system
// picker draws its own thumbnails, so the engine is only recorded.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
