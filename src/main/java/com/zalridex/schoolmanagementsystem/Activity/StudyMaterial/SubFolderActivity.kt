/*
 * The shared study-material screen, under another name, with no behavior added.
 */
package com.zalridex.schoolmanagementsystem.Activity.StudyMaterial

class SubFolderActivity : StudyMaterialHostActivity()
