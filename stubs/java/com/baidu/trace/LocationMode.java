// Stand-in for the Baidu trace SDK's positioning modes.
package com.baidu.trace;

public enum LocationMode { High_Accuracy }
