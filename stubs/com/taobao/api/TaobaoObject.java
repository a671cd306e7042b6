// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api;

import java.io.Serializable;

public abstract class TaobaoObject implements Serializable {
}
