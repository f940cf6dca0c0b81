package u3075u3042u3042u3042u419u419u3042u3075u3042u3042.u3075u304du3042u304du3042u419u3042u419u419.u3042u304du419u3075u419u419.u3075u419u419u419u304du304du3042u3042u304du3042.u3042u304du419u3075u419u419

import android.widget.CompoundButton

fun CompoundButton.ふきあきあЙあЙЙ(listener: (CompoundButton, Boolean) -> Unit) =
    setOnCheckedChangeListener { button, checked -> listener(button, checked) }
