/*
 * Empty activity whose behaviour all comes from the inherited share-callback base.
 */
package com.veldatia.period;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
