package com.drarefen.epos.enums
