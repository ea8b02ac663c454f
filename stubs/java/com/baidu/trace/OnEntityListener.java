// Stand-in for the Baidu trace SDK's entity listener (declared by the code, never set).
package com.baidu.trace;

public interface OnEntityListener {
}
